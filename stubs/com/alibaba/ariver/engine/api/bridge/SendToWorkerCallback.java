package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendToWorkerCallback, with what the app calls. */
public interface SendToWorkerCallback {
    void onCallBack(JSONObject jSONObject);
}
