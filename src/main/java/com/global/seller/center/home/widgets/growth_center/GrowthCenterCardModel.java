/*
 * Fetches growth center card data, possibly from cache, and hands the parsed entity list to the
 * presenter. Cached and network results both go through onResponseSuccess. That method parses the
 * string field named model as a list of GrowthCenterCardEntity, while errors report null to the
 * presenter.
 */
package com.global.seller.center.home.widgets.growth_center;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.List;

import org.json.JSONObject;

public class GrowthCenterCardModel extends ApiModel {

    public IGrowthCenterCardContract.IPresenter presenter;

    public GrowthCenterCardModel(IGrowthCenterCardContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean cached, String requestKey) {
        NetUtil.postStringMaybeCached(getApiName(), requestKey, cached, new AbsMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject netData) {
                // Cached data takes the same parse path as a live response, so the presenter may
                // receive data twice.
                onResponseSuccess("onCache", "onCache", netData);
            }

            @Override
            public void onResponseSuccess(String retType, String retMessage, JSONObject netData) {
                // A success with no body makes no presenter call at all, unlike an error, which
                // passes null.
                if (netData != null) {
                    String model = netData.optString("model");
                    List<GrowthCenterCardEntity> datas = JSON.parseArray(model, GrowthCenterCardEntity.class);
                    presenter.onGetData(datas);
                }
            }

            @Override
            public void onResponseError(String retType, String retMessage, JSONObject errorData) {
                presenter.onGetData(null);
            }
        });
    }
}
