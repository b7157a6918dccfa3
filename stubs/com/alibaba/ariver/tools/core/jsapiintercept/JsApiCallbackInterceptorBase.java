package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: JsApiCallbackInterceptorBase, with what the app calls. */
public class JsApiCallbackInterceptorBase {
    public JSONObject interceptCallback(NativeCallContext nativeCallContext, JSONObject jSONObject) {
        return null;
    }
}
