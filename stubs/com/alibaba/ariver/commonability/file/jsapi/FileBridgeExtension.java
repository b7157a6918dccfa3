package com.alibaba.ariver.commonability.file.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: FileBridgeExtension, the file bridge, with what the app calls. */
public class FileBridgeExtension implements BridgeExtension {
    public void onFinalized() {
    }
    public void onInitialized() {
    }
    public Permission permit() {
        return null;
    }
    public void getFileInfo(ApiContext apiContext, JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
}
