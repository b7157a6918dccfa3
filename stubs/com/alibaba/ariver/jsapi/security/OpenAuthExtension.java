package com.alibaba.ariver.jsapi.security;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: OpenAuthExtension, with what the app calls. */
public class OpenAuthExtension {
    /** No authorization service here: every request is refused through the callback. */
    public void getAuthorize(String platform, JSONArray scopes, JSONObject extInfo, String appId, String isvAppId,
            boolean showErrorTip, String accountSite, String sceneCode, App app, Page page, BridgeCallback callback,
            ApiContext apiContext) {
        if (callback != null) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
        }
    }
}
