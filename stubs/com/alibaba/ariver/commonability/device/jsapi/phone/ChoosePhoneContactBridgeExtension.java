package com.alibaba.ariver.commonability.device.jsapi.phone;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: ChoosePhoneContactBridgeExtension, with what the app calls. */
public class ChoosePhoneContactBridgeExtension {
    public void contact(App app, BridgeCallback bridgeCallback) {
    }
}
