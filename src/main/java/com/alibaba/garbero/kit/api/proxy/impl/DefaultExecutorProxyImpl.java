/*
 * Supplies a fresh, unstarted HandlerThread with the given name on each call; the caller must
 * start it before use.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import android.os.HandlerThread;

import com.alibaba.triver.kit.api.proxy.IExecutorProxy;

/**
 * 线程proxy
 */
public class DefaultExecutorProxyImpl implements IExecutorProxy {

    @Override
    public HandlerThread getHandlerThread(String name) {
        return new HandlerThread(name);
    }
}
