/*
 * Loads the account-info widget's data through the ApiModel base and passes the parsed entity to
 * the presenter. When apiName is empty, requestData returns without a request. Otherwise it posts,
 * possibly served from cache. Cached data is sent through the same success path, so both sources
 * parse the "model" field the same way. On error the presenter gets null, so it must handle a null
 * entity.
 */
package com.global.seller.center.home.widgets.account_info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class AccountInfoModel extends ApiModel {

    private static final String TAG = "AccountInfoModel";

    /**
     * Set once in the constructor and receives every result from requestData.
     */
    private AccountInfoContract.Presenter presenter;

    public AccountInfoModel(AccountInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestData(boolean useCache, String bizParams) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "loadData(), useCache = " + useCache);
        // Returns with no presenter callback at all, so the widget is not told about the missing
        // API name.
        if(TextUtils.isEmpty(apiName)) {
            return;
        }

        NetUtil.postStringMaybeCached(getApiName(), bizParams, useCache, new AbsMtopCacheResultListener() {

            @Override
            public void onCache(JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                // The placeholder codes "onCache" mark cached data, but the success handler
                // ignores its codes.
                onResponseSuccess("onCache", "onCache", dataJson);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
                if(dataJson != null) { // 命中缓存但缓存不存在时返回null
                    AccountInfoEntity entity = JSON.parseObject(dataJson.optString("model"), AccountInfoEntity.class);
                    presenter.onGetData(entity);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + "" + retMsg);
                // Null here means the request failed, as opposed to a parsed entity.
                presenter.onGetData(null);
            }
        });
    }

}
