package com.taobao.windmill.rt.module.base;

import app.sdk.core.runtime.bridge.module.MethodInvoker;

/**
 * Lists the method names a bridge object exposes to JS and looks up a MethodInvoker by method
 * name.
 */
public interface JSInvokable {
    String[] getJsMethods();

    MethodInvoker getMethodInvoker(String methodName);
}
