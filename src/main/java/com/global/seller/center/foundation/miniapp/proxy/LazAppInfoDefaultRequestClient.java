/*
 * Fetches mini-app info over mtop and turns the reply into a list of GarberoAppModel objects.
 * requestAppInfo wraps the caller's AppRequestParams in an AppInfoRequestParams and hands it to
 * the inherited execute. The BaseRequestClient type arguments tie the request, success and error
 * types together. They match convertResponse, which returns the model list, and convertError,
 * which returns a JSON object, so AppInfoResult2 carries one or the other. The api name is chosen
 * when the params are built, from the test-host flag, so one client can target either host.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoDefaultRequestClient;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.RouterConfigModel;
import com.alibaba.triver.appinfo.channel.GarberoAppModel;
import com.alibaba.garbero.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.model.RequestParams;

import app.miniapp.MiniAppConfig;

import remote.AppInfoResult2;
import request.BaseRequestClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazAppInfoDefaultRequestClient extends BaseRequestClient<LazAppInfoDefaultRequestClient.AppInfoRequestParams, List<GarberoAppModel>, JSONObject> implements IAppInfoRequestClient {

    /**
     * Decodes bytes with the platform default charset. If the body parses to null, null is
     * returned, and a body without a "data" key also gives null. Example: {"data":{"code":"E1"}}
     * yields {"code":"E1"}.
     */
    @Override
    public JSONObject convertError(byte[] bytes) {
        JSONObject jsonResult = JSONObject.parseObject(new String(bytes));
        if (jsonResult != null) {
            // mtop返回数据最外层有一层data数据
            return jsonResult.getJSONObject("data");
        }
        return null;
    }

    /**
     * Expects a body shaped like {"data":{"result":[...]}} and returns the inner list. A missing
     * outer object or missing data gives null rather than an empty list.
     */
    @Override
    public List<GarberoAppModel> convertResponse(byte[] bytes) {
        DataDO dataDO = JSON.parseObject(bytes, DataDO.class);
        if (dataDO != null && dataDO.data != null) {
            return dataDO.data.result;
        }
        return null;
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channelModel) {

    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return null;
    }

    /**
     * Builds the request parameters and runs them through the inherited execute. The outcome is
     * returned unchanged, so success and error handling stay with the caller.
     */
    @Override
    public AppInfoResult2<List<GarberoAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {
        AppInfoRequestParams params = new AppInfoRequestParams(requestParams);
        return execute(params);
    }

    /**
     * Declared as an inner, non-static class, so an instance needs an enclosing client, as
     * requestAppInfo provides.
     */
    public class AppInfoRequestParams extends RequestParams {
        public AppRequestParams mParams;

        public AppInfoRequestParams(AppRequestParams params) {
            // Passes the main request's first element, the value the engine later stores as the
            // app id, or null when there is no main request.
            super(params.mainRequest != null ? params.mainRequest.first : null, params.startParams);
            this.mParams = params;
            // The api name is chosen once, at construction, so flipping the test-host flag later
            // does not change an already built request.
            if (MiniAppConfig.getInstance().isTestHost()) {
                api = "mtop.taobao.miniapp.fusion.appinfo.get";
            } else {
                api = "mtop.global.platform.miniapp.appinfo.get";
            }
            version = "1.0";
        }

        /**
         * Sends only two entries: the sub-requests serialized as one JSON string under "apps", and
         * a fixed sdk_version. The start params given to the super constructor are not part of
         * this map.
         */
        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> params = new HashMap<>();
            params.put("apps", JSON.toJSONString(mParams.getRequests()));
            params.put("sdk_version", "1.2.0");
            return params;
        }
    }

    /**
     * Mirrors the outer envelope of the reply. Its data field uses the result type nested in
     * AppInfoDefaultRequestClient, which is why convertResponse can read data.result.
     */
    public static class DataDO implements Serializable {
        public AppInfoDefaultRequestClient.ResultDO data;
    }

    public static class ResultDO implements Serializable {
        public List<GarberoAppModel> result;
    }
}
