package com.alibaba.ariver.kernel.api.invoke;

import com.alibaba.ariver.kernel.api.extension.bridge.ActionMeta;
import com.alibaba.ariver.kernel.api.security.AccessController;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExtensionInvokerFactory, with what the app calls. */
public class ExtensionInvokerFactory {
    public ExtensionInvoker createPermissionExtensionInvoker(ActionMeta actionMeta, AccessController accessController, ExtensionInvoker extensionInvoker) {
        return null;
    }
}
