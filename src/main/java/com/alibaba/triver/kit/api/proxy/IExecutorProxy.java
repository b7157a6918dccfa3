/*
 * Supplies a HandlerThread for a given thread name, with a named default implementation.
 */
package com.alibaba.triver.kit.api.proxy;

import android.os.HandlerThread;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.garbero.kit.api.proxy.impl.DefaultExecutorProxyImpl")
public interface IExecutorProxy extends Proxiable {

    HandlerThread getHandlerThread(String threadName);
}
