/*
 * Remote image-check request. The params object sets the API name and version, requires login and
 * passes the caller's JSON as the request fields. The client hands the listener the data object
 * from a successful response.
 */
package com.alibaba.triver.embed.camera.detector;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.CommonListener;

import java.util.Map;

import network.BaseRequestClient;

public class CameraPicCheckClient extends BaseRequestClient<CameraPicCheckClient.CameraPicCheckRequestParams, JSONObject, JSONObject> {


    public CameraPicCheckClient(CameraPicCheckRequestParams requestParams, CommonListener<JSONObject, JSONObject> listener) {
        super(requestParams, listener);
    }

    @Override
    public JSONObject parseSuccessResponse(byte[] responseData) {
        // Returns only the data object, or null when the response has none.
        return JSON.<JSONObject>parseObject(responseData, JSONObject.class).getJSONObject("data");
    }

    @Override
    public JSONObject parseFailureResponse(byte[] responseData) {
        // Failure bodies are not parsed and yield null.
        return null;
    }




    public static class CameraPicCheckRequestParams extends RequestParams {
        public JSONObject mParams;

        public CameraPicCheckRequestParams(JSONObject params) {
            super(null, new Bundle());
            api = "mtop.taobao.miniapp.fusion.pic.url.check";
            version = "1.0";
            needLogin = true;
            mParams = params;
        }

        @Override
        public Map<String, Object> toMap() {
            // fastjson's JSONObject is itself a Map<String, Object>, so the caller's object is
            // returned as it is.
            return mParams;
        }
    }
}
