/*
 * Supplies a fixed retry policy: two retries, and connect and read timeouts of 10000 milliseconds
 * each. The constructor takes no settings, and no value changes per request.
 */
package com.taobao.downloader.impl;

import com.taobao.downloader.inner.IRetryPolicy;

public class DefaultRetryPolicy implements IRetryPolicy {

    private static final int DEFAULT_MAX_RETRIES = 2;
    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 10000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 10000;

    public DefaultRetryPolicy() {

    }

    @Override
    public int getRetryCount() {
        return DEFAULT_MAX_RETRIES;
    }

    @Override
    public int getConnectTimeout() {
        return DEFAULT_CONNECT_TIMEOUT_MS;
    }

    @Override
    public int getReadTimeout() {
        return DEFAULT_READ_TIMEOUT_MS;
    }
}
