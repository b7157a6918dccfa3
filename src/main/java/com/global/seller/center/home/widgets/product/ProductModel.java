/*
 * Fetches the product widget payload over the network, optionally from cache, and hands the parsed
 * ProductPhaseEntity to its presenter. loadData posts the inherited API name with lazily built
 * parameters. Success and cache callbacks both parse the response's "model" string, while errors
 * report null to the presenter.
 */
package com.global.seller.center.home.widgets.product;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class ProductModel extends ApiModel {
    public IProductPhaseContract.IPresenter presenter;
    public ProductModel(IProductPhaseContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getApiParams() {
        // Parameters are built once from the session request builder with no extras, then reused
        // on later calls.
        if(TextUtils.isEmpty(apiParams)) {
            apiParams = ReflectUtil.convertMapToDataStr(RequestParamsBuilder.buildParams(null));
        }

        return apiParams;
    }

    @Override
    public void loadData(boolean useCache) {
        // Without an API name or a presenter there is nothing to call or notify, so no request is
        // made.
        if(apiName == null || presenter == null) {
            return;
        }

        NetUtil.postStringMaybeCached(getApiName(), getApiParams(), useCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                if (data != null) {
                    String productData = data.optString("model");
                    // An absent or empty model string produces no presenter callback at all,
                    // unlike an error, which delivers null.
                    if (!TextUtils.isEmpty(productData)) {
                        ProductPhaseEntity entity = JSON.parseObject(productData, ProductPhaseEntity.class);
                        presenter.onGetData(entity);
                    }
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached data goes through the same parsing path as a live response.
                onResponseSuccess("cache", "result from cache", data);
            }
        });
    }
}
