package com.alibaba.ariver.engine.common.bridge.internal;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultBridgeCallback, with what the app calls. */
public class DefaultBridgeCallback implements BridgeCallback {
    public DefaultBridgeCallback() {
    }
    public DefaultBridgeCallback(BridgeResponseHelper bridgeResponseHelper, boolean flag) {
    }
    /**
     * This stub drops every response; the real one returns it to JS.
     */
    public void sendBridgeResponse(BridgeResponse bridgeResponse) {
    }
    public void sendJSONResponse(JSONObject jSONObject) {
    }
    public void sendJSONResponse(JSONObject jSONObject, boolean flag) {
    }
}
