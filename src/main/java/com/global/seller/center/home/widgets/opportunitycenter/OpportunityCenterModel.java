/*
 * Fetches opportunity center data over the network, possibly served from the HTTP cache, and hands
 * the parsed result to the presenter. Network success and cache hits both parse the response's
 * "model" field with fastjson. Network errors and parse failures both report null.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class OpportunityCenterModel extends ApiModel {

    public @NonNull IOpportunityCenterContract.IPresenter presenter;

    public OpportunityCenterModel(@NonNull IOpportunityCenterContract.IPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void requestData(boolean useHttpCache, String url) {
        // The API name comes from ApiModel. The url and cache flag are passed through unchanged.
        NetUtil.postStringMaybeCached(getApiName(), url, useHttpCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject response) {
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                try {
                    String modelString = response.optString("model");
                    OpportunityCenterEntity model = JSON.parseObject(modelString, OpportunityCenterEntity.class);
                    presenter.onGetData(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure goes through the error path with a null response, so the
                    // presenter gets null exactly as it does for a network error.
                    onResponseError("platform error", e.getMessage(), null);
                }
            }

            @Override
            public void onCache(JSONObject response) {
                // Cached responses take the same parsing path as live ones and report to the
                // presenter in the same way.
                onResponseSuccess("onCache", "onCache", response);
            }
        });
    }
}
