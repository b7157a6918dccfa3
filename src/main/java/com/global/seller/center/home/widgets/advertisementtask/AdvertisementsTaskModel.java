/*
 * Fetches the ads task card for the presenter. requestData posts params under getApiName(), lets
 * the network layer serve a cached copy depending on the refresh flag, and parses the response's
 * "model" field into an AdvertisementsTaskEntity for presenter.onGetData. An error, or a success
 * with no data, delivers null instead, which the widget turns into a hidden card. Cached responses
 * go through the same parsing path as live ones.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class AdvertisementsTaskModel extends ApiModel {
    @NonNull
    public final IAdvertisementsTaskContract.IPresenter presenter;

    public AdvertisementsTaskModel(@NonNull IAdvertisementsTaskContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean refresh, String params) {
        // The refresh flag goes straight through to postStringMaybeCached, which decides whether a
        // cached copy is used.
        NetUtil.postStringMaybeCached(getApiName(), params, refresh, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject data) {
                // The error code and message are dropped; the presenter only learns that no model
                // is available.
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String responseType, String response, JSONObject data) {
                // A null data object reaches the presenter as null, as an error does.
                if (data != null) {
                    AdvertisementsTaskEntity model = JSON.parseObject(
                            data.optString("model"),
                            AdvertisementsTaskEntity.class
                    );
                    presenter.onGetData(model);
                } else {
                    presenter.onGetData(null);
                }
            }

            @Override
            public void onCache(JSONObject response) {
                // A cached response is parsed and delivered exactly like a live success, with
                // placeholder labels for the unused type and body arguments.
                onResponseSuccess("onCache", "onCache", response);
            }
        });
    }
}
