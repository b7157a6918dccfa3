/*
 * Runs on the request's handler thread and sets the header map from onResponseCode on the shared
 * response as given.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import java.util.Map;

public class HeadersTask implements Runnable {
    public final ResponseCallback callback;
    public final Map headers;

    public HeadersTask(ResponseCallback callback, Map headers) {
        this.callback = callback;
        this.headers = headers;
    }

    @Override
    public void run() {
        callback.response.setHeaders(headers);
    }
}
