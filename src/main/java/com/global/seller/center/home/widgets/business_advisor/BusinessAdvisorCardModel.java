/*
 * Fetches the card data through the network helper, possibly from cache, parses the response's
 * model field into a card entity and hands it to the presenter.
 */
package com.global.seller.center.home.widgets.business_advisor;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class BusinessAdvisorCardModel extends ApiModel {

    @NonNull
    public final IBusinessAdvisorCardContract.IPresenter presenter;

    public BusinessAdvisorCardModel(@NonNull IBusinessAdvisorCardContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean onlyCache, String params) {
        NetUtil.postStringMaybeCached(getApiName(), params, onlyCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                // Errors are reported as null, which the presenter passes straight on to the view.
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String retType, JSONObject data) {
                // A success without a body makes no presenter call, so the view keeps whatever it
                // last showed.
                if (data != null) {
                    BusinessAdvisorCardEntity entity = JSON.parseObject(data.optString("model"),
                            BusinessAdvisorCardEntity.class);
                    presenter.onGetData(entity);
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                // Cached payloads go through the same parsing path as live responses.
                onResponseSuccess("onCache", "onCache", cacheData);
            }
        });
    }
}
