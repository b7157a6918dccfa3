/*
 * Runnable for one request, built by NetworkImpl.sendRequest and run on the NETWORK executor. It
 * holds the request, its PrefetchKey, page, callback, transport service and useCache flag. run
 * asks the prefetch manager for matching data and passes a PrefetchListener bound to this task,
 * which then either serves the data or makes the live request. If building the prefetch option or
 * starting the lookup throws, run makes the live request itself and reports its checked exceptions
 * as code -1.
 */
package com.alibaba.triver.alibaba.api.network;

import android.util.Log;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import prefetch.http.HttpPrefetchManager;
import prefetch.http.HttpPrefetchOption;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class PrefetchTask implements Runnable {

    public final HttpPrefetchOption.PrefetchKey key;
    public final Page page;
    public final NetworkImpl.ResponseCallback callback;
    public final RVHttpRequest request;
    public final RVTransportService service;
    /**
     * Decides whether a live response is also saved to the prefetch cache.
     */
    public final boolean useCache;

    public PrefetchTask(HttpPrefetchOption.PrefetchKey key, Page page, NetworkImpl.ResponseCallback callback, RVHttpRequest request, RVTransportService httpAdapter, boolean useCache) {
        this.key = key;
        this.page = page;
        this.callback = callback;
        this.request = request;
        this.service = httpAdapter;
        this.useCache = useCache;
    }

    @Override
    public void run() {
        try {
            // The lookup option is derived from the key and the page.
            HttpPrefetchOption httpPrefetchOption = HttpPrefetchOption.fromKeyAndPage(key, page);
            HttpPrefetchManager.getInstance().getPrefetchData(httpPrefetchOption, new PrefetchListener(this));
        } catch (Throwable e) {
            try {
                // Any Throwable from the lookup setup leads to a direct request on this thread, so
                // the callback still receives a response or -1.
                NetworkImpl.dispatchRequest(service, request, key, callback, page, useCache);
            } catch (InterruptedException e2) {
                RVLogger.w(Log.getStackTraceString(e2));
                if (callback != null) {
                    callback.onResponse(-1, null, null, false);
                }
            } catch (ExecutionException e2) {
                RVLogger.w(Log.getStackTraceString(e2));
                if (callback != null) {
                    callback.onResponse(-1, null, null, false);
                }
            } catch (IOException e2) {
                RVLogger.w(Log.getStackTraceString(e2));
                if (callback != null) {
                    callback.onResponse(-1, null, null, false);
                }
            }
        }
    }

}
