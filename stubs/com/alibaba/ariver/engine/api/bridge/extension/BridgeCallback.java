package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeCallback, with what the app calls. */
public interface BridgeCallback {
    void sendBridgeResponse(BridgeResponse bridgeResponse);
    void sendJSONResponse(JSONObject jSONObject);
    void sendJSONResponse(JSONObject jSONObject, boolean flag);
}
