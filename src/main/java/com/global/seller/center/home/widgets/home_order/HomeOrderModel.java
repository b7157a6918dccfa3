/*
 * Fetches the order card data and hands it to the presenter, parsing the response's model field
 * into a HomeOrderEntity with fastjson. An error reaches the presenter as null, while a success
 * without data calls nothing.
 */
package com.global.seller.center.home.widgets.home_order;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class HomeOrderModel extends ApiModel {

    public static final String TAG = "HomeOrderModel";

    public HomeOrderContract.Presenter presenter;

    public HomeOrderModel(HomeOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean canCache, String params) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData(), useCache = " + canCache);
        // canCache is passed through to NetUtil, whose listener can deliver a cached payload
        // through onCache as well as the network result.
        NetUtil.postStringMaybeCached(getApiName(), params, canCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String retMsg, JSONObject data) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + errorCode + ", retMsg = " + retMsg);
                // The presenter forwards this null to the view, so the view must handle a missing
                // entity.
                presenter.onGetData(null);
            }

            @Override
            public void onResponseSuccess(String successCode, String retMsg, JSONObject data) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (data == null ? "null" : data.toString()));
                if (data != null) {
                    HomeOrderEntity homeOrderEntity = JSON.parseObject(data.optString("model"), HomeOrderEntity.class);
                    presenter.onGetData(homeOrderEntity);
                }
            }

            @Override
            public void onCache(JSONObject data) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onCache, dataJson = " + (data == null ? "null" : data.toString()));
                // Cached data takes the same parse-and-deliver path as a fresh response;
                // onResponseSuccess never reads the codes passed here.
                onResponseSuccess("onCache", "onCache", data);
            }
        });
    }
}
