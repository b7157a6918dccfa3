package com.alibaba.ariver.jsapi.network;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/** Stand-in for the mini-app container kernel (ariver) SDK: NetworkBridgeExtension, the network bridge the app's
 * own network bridges extend, with what the app calls. */
public class NetworkBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
