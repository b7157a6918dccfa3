/*
 * Loads the sponsored-discovery entity through a possibly cached network call. It delivers that
 * entity, or null on any failure, to the presenter.
 */
package com.global.seller.center.home.widgets.sponsored;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class SponsoredDiscoveryModel extends ApiModel {
    @NonNull
    public ISponsoredDiscoveryContract.IPresenter presenter;

    public SponsoredDiscoveryModel(@NonNull ISponsoredDiscoveryContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean useCache, String version) {
        NetUtil.postStringMaybeCached(getApiName(), version, useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject cacheResponse) {
                // Cache hits reuse the success path, including its failure handling.
                onResponseSuccess("onCache", "onCache", cacheResponse);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                // A null payload or a parse error throws inside this block, and both are routed to
                // onResponseError, so the presenter receives null. An exception thrown from
                // presenter.onGetData is also caught here and leads to a second call with null.
                try {
                    SponsoredDiscoveryEntity result = JSON.parseObject(data.optString("model"), SponsoredDiscoveryEntity.class);
                    presenter.onGetData(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    onResponseError("platform error", e.getMessage(), null);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                presenter.onGetData(null);
            }
        });
    }
}
