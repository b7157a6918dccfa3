/*
 * Fetches the home widgets data over mtop and passes the result to the presenter. getApiName
 * supplies a default API name when none is set. requestData forwards network errors, network
 * successes and cached data to the presenter. A cached result is sent through the same success
 * path with a synthetic code, so the presenter handles cached and fresh data the same way.
 */
package com.global.seller.center.home.widgets.campaignV2;

import android.text.TextUtils;

import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class CampaignModel extends ApiModel {
    public static final String TAG = "CampaignModel";

    public CampaignContract.Presenter presenter;

    public CampaignModel(CampaignContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getApiName() {
        // An empty or null name is replaced once with the default and kept, so later calls return
        // the stored value.
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.lazada.lsms.index.widgets.get";
        }
        return apiName;
    }

    @Override
    public void requestData(boolean useCache, String apiVersion) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData()");
        NetUtil.postStringMaybeCached(getApiName(), apiVersion, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
                // Error codes and message are only logged; the presenter is told only that the
                // request failed.
                presenter.onResponseError();

            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                presenter.onResponseSuccess(dataJson);
            }

            @Override
            public void onCache(JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onCache()");
                // Cached data reuses the success handler with "cache" as the code, so it is logged
                // and forwarded like a network result.
                onResponseSuccess("cache", "result from cache", dataJson);

            }
        });
    }
}
