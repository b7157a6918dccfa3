package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

/** Stand-in for the mini-app container kernel (ariver) SDK: NativeBridge, with what the app calls. */
public class NativeBridge {
    public void sendToNative(NativeCallContext nativeCallContext, SendToNativeCallback sendToNativeCallback) {
    }
}
