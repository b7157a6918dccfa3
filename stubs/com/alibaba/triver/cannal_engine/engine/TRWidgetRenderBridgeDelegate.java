package com.alibaba.triver.cannal_engine.engine;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: TRWidgetRenderBridgeDelegate, with what the app calls. */
public interface TRWidgetRenderBridgeDelegate {
    void sendToRender(String string, JSONObject jSONObject);
}
