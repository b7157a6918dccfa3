package com.alibaba.ariver.jsapi.mtop;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: MtopBridgeExtention, with what the app calls. */
public class MtopBridgeExtention {
    /**
     * Empty in this stub: no request is sent and bridgeCallback is never answered, unlike the SDK.
     */
    public void sendMtopImpl(String string, String string2, Boolean booleanValue, Object arg, String string3, String string4, int value, JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3, int value2, String string5, String string6, String string7, String string8, String string9, Boolean booleanValue2, AppNode appNode, DefaultApiContext defaultApiContext, BridgeCallback bridgeCallback, AppModel appModel) {
    }
}
