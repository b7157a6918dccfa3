package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeResponseHelper, with what the app calls. */
public interface BridgeResponseHelper {
    default void sendBridgeResult(JSONObject jSONObject) {
    }
}
