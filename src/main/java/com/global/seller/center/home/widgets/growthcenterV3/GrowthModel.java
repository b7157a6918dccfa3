/*
 * Fetches growth-center data for its presenter, using the API name and params held by the base
 * model. It passes a parsed GrowthEntity to presenter.onGetData, or null when the request fails.
 */
package com.global.seller.center.home.widgets.growthcenterV3;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class GrowthModel extends ApiModel {
    public static final String TAG = "GrowthModel";

    public GrowthContract.Presenter presenter;

    public GrowthModel(GrowthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean onlyFetchRemote) {
        // With onlyFetchRemote set to false, a cached response may arrive too, and onCache sends
        // it through the success path, so the presenter can receive data twice.
        NetUtil.postStringMaybeCached(getApiName(), getApiParams(), onlyFetchRemote, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String ret, String msg, JSONObject data) {
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String ret, String msg, JSONObject data) {
                // A success with null data sends no callback at all, whereas an error passes null
                // on to the presenter.
                if (data != null) {
                    // The entity is parsed from the "model" field only; optString yields "" when
                    // that field is missing.
                    GrowthEntity entity = JSON.parseObject(data.optString("model"), GrowthEntity.class);
                    presenter.onGetData(entity);
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                onResponseSuccess("onCache", "onCache", cacheData);
            }
        });
    }

}
