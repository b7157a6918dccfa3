package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendToRenderCallback, with what the app calls. */
public interface SendToRenderCallback {
    void onCallBack(JSONObject jSONObject);
}
