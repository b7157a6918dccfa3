/*
 * Holds the API name and JSON parameter string for a widget request, and turns them into a cache
 * key through NetUtil. setMtopParams adds a clientSysName entry of Android to parsed parameters.
 * getApiParams falls back to a JSON object holding only that entry, so callers never see empty
 * parameters. Subclasses do the network work by overriding requestData, which loadData calls with
 * the current parameters.
 */
package com.global.seller.center.business.dynamic.framework.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;

public abstract class ApiModel implements IModel {
    public String apiName;
    public String apiParams;

    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            requestData(true, getApiParams());
        } else {
            requestData(false, getApiParams());
        }
    }

    @Override
    public void setMtopParams(String params) {
        // Example: {"id":1} is stored as {"id":1,"clientSysName":"Android"}; when parsing yields
        // null, the raw string is kept as given.
        JSONObject paramsJson = JSON.parseObject(params);
        if (null != paramsJson) {
            paramsJson.put("clientSysName", "Android");
            this.apiParams = paramsJson.toJSONString();
        } else {
            this.apiParams = params;
        }
    }

    @Override
    public void setMtopApi(String api) {
        this.apiName = api;
    }

    public void requestData(boolean isRefresh, String params) {
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiParams() {
        if (TextUtils.isEmpty(this.apiParams)) {
            return "{\"clientSysName\":\"Android\"}";
        }
        return this.apiParams;
    }

    public String buildUrl() {
        String api = getApiName();
        String params = getApiParams();

        // getApiParams never returns empty, so in practice this returns null only when no API name
        // is set.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(params)) {
            return null;
        }

        return NetUtil.buildCacheKey(api, params);
    }
}
