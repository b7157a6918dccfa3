package com.alibaba.ariver.pay;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: ProTradePayBridgeExtension, with what the app calls. */
public class ProTradePayBridgeExtension {
    public Object tradePay(ApiContext apiContext, String string, String string2, App app, BridgeCallback bridgeCallback) {
        return null;
    }
}
