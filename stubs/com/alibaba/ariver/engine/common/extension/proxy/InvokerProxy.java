package com.alibaba.ariver.engine.common.extension.proxy;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.ActionMeta;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;

/** Stand-in for the mini-app container kernel (ariver) SDK: InvokerProxy, with what the app calls. */
public interface InvokerProxy {
    ExtensionInvoker createExtensionInvoker(NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper, boolean flag, ExtensionManager extensionManager, ActionMeta actionMeta, ApiContext apiContext);
    Object doInvoker(NativeCallContext nativeCallContext, ExtensionInvoker extensionInvoker) throws Throwable;
}
