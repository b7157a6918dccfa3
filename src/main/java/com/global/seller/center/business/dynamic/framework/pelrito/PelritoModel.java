/*
 * Loads the widget's payload, optionally from cache, and passes the presenter only the "model"
 * string from the reply. Both cached data and network successes go through the same success
 * handler. Errors are logged and reported as null, so the presenter never sees error codes.
 */
package com.global.seller.center.business.dynamic.framework.pelrito;

import android.text.TextUtils;

import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

/**
 * Fetches the widget's data and always answers through presenter.onGetPelritoData, with null when
 * nothing usable arrives.
 */
public class PelritoModel extends ApiModel {

    public static final String TAG = PelritoModel.class.getSimpleName();

    public PelritoContract.Presenter presenter;

    public PelritoModel(PelritoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean needCache) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData()");
        // An empty API name skips the request entirely and reports null right away.
        if (TextUtils.isEmpty(apiName)) {
            presenter.onGetPelritoData(null);
            return;
        }
        NetUtil.postStringMaybeCached(getApiName(), getApiParams(), needCache, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onCache()");
                // Cached data is given a fixed "Cache" code and then logged and unwrapped exactly
                // like a network reply.
                onResponseSuccess("Cache", "cache result", dataJson);
            }

            @Override
            public void onResponseError(String errCode, String errMsg, JSONObject extInfoJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + errCode + ", retMsg = " + errMsg);
                // The error code and message are only logged; the presenter receives the same null
                // as in the empty-name case.
                presenter.onGetPelritoData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg
                        + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // optString returns an empty string, not null, when the key is missing, so only a
                // null body gives null here.
                String model = dataJson == null ? null : dataJson.optString("model");
                presenter.onGetPelritoData(model);
            }
        });
    }
}
