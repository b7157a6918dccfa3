package com.alibaba.triver.basic.scan;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/** Stand-in for the mini-app container kit (triver) SDK: ScanBridgeExtension, with what the app calls. */
public class ScanBridgeExtension implements BridgeExtension {
    public void onFinalized() {
    }
    public void onInitialized() {
    }
    public Permission permit() {
        return null;
    }
    public void scan(App app, String string, BridgeCallback bridgeCallback) {
    }
}
