/*
 * Requests key data through NetUtil, which may answer from cache before the network, and hands the
 * parsed KeyDataV2Entity to its presenter. On error it passes null instead, so the widget can
 * raise its error alarm.
 */
package com.global.seller.center.home.widgets.keyDataV2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class KeyDataV2Model extends ApiModel {

    @NonNull
    public final IKeyDataV2Contract.IPresenter presenter;

    public KeyDataV2Model(@NonNull IKeyDataV2Contract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean buildInData, String appName) {
        // A cached copy is sent through onResponseSuccess, so the presenter may receive onGetData
        // twice: first from the cache, then from the network.
        NetUtil.postStringMaybeCached(getApiName(), appName, buildInData,
                new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", "KeyDataV2Model", "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                        // Null makes KeyDataV2Widget.updateView commit its failure alarm and
                        // return without touching the views.
                        presenter.onGetData(null);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", "KeyDataV2Model", "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));

                        // A success without data makes no callback, leaving the widget's content
                        // as it was; otherwise only the "model" member is parsed.
                        if (dataJson != null) {
                            KeyDataV2Entity model = JSON.parseObject(dataJson.optString("model"), KeyDataV2Entity.class);
                            presenter.onGetData(model);
                        }
                    }

                    @Override
                    public void onCache(JSONObject dataJson) {
                        LogHelper.debugWithTag("dynamic_fw", "KeyDataV2Model", "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                        onResponseSuccess("onCache", "onCache", dataJson);
                    }
                });
    }
}
