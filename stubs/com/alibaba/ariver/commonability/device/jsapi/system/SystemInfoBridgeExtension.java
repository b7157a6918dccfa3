package com.alibaba.ariver.commonability.device.jsapi.system;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: SystemInfoBridgeExtension, with what the app calls. */
public class SystemInfoBridgeExtension {
    public void getSystemInfo(ApiContext apiContext, App app, BridgeCallback bridgeCallback, boolean flag, String[] strings) {
    }
}
