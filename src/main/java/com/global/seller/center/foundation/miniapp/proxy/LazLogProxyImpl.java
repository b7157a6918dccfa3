/*
 * Receives the container's RVLogger output. Every method body is empty, so messages sent here are
 * dropped.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class LazLogProxyImpl implements RVLogger.Proxy {

    @Override
    public void debug(String tag, String content) {

    }

    @Override
    public void d(String tag, String content) {

    }

    @Override
    public void w(String tag, String content, Throwable throwable) {

    }

    @Override
    public void e(String tag, String content, Throwable throwable) {

    }
}
