package com.alibaba.ariver.jsapi.network;

/** Stand-in for the mini-app container kernel (ariver) SDK: NetworkBridgeExtension, with what the app calls. */
public class NetworkBridgeExtension {
    public void onFinalized() {
    }
}
