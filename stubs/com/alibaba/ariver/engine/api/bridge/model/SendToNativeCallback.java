package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendToNativeCallback, with what the app calls. */
public interface SendToNativeCallback {
    void onCallback(JSONObject jSONObject, boolean flag);
}
