package com.alibaba.ariver.engine.common.extension;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.kernel.api.extension.bridge.ActionMeta;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;

/** Stand-in for the mini-app container kernel (ariver) SDK: NativePermissionExtensionInvoker, with what the app calls. */
public class NativePermissionExtensionInvoker extends ExtensionInvoker {
    public NativePermissionExtensionInvoker() {
    }
    public NativePermissionExtensionInvoker(Object arg, BridgeResponseHelper bridgeResponseHelper, ExtensionInvoker extensionInvoker, ActionMeta actionMeta) {
    }
}
