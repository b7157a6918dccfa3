/*
 * Loads notification bar entities through NetUtil, possibly from cache, and hands them to the
 * presenter as a list. Success and cache responses parse the response's model field as an array of
 * NotificationEntity. Errors send null, which the widget reports as a load failure.
 */
package com.global.seller.center.home.widgets.notificationbar;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class NotificationModel extends ApiModel {
    @NonNull
    public INotificationContract.IPresenter presenter;

    public NotificationModel(@NonNull INotificationContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean hasCache, String objectString) {
        NetUtil.postStringMaybeCached(getApiName(), objectString,
                hasCache, new AbsMtopCacheResultListener() {

                    @Override
                    public void onResponseSuccess(String retCode,
                                                  String retMsg, JSONObject responseJSON) {
                        // A success with a null response body does not call the presenter at all,
                        // so the bar keeps its current items.
                        if (responseJSON != null) {
                            List<NotificationEntity> result = JSON.parseArray(responseJSON.optString("model"), NotificationEntity.class);
                            presenter.onGetData(result);
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg,
                                                JSONObject responseJSON) {
                        presenter.onGetData(null);
                    }

                    @Override
                    public void onCache(JSONObject data) {
                        // Cached data goes through the same parsing as a network success.
                        onResponseSuccess("onCache", "onCache", data);
                    }

                });
    }
}
