package com.alibaba.ariver.commonability.file.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: FileBridgeExtension, with what the app calls. */
public class FileBridgeExtension {
    public void getFileInfo(ApiContext apiContext, JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
}
