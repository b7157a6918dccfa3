/*
 * Receives the outcome of one prefetch lookup for a PrefetchTask and reads all request details
 * from that task. Stored data, as an RVHttpResponse or a NetworkResponse, goes straight to the
 * task's callback with the cache flag true. Any other data, or a failed lookup, falls back to a
 * live request through NetworkImpl.dispatchRequest, and checked exceptions from that request
 * become code -1 on the callback. onError does nothing.
 */
package com.alibaba.triver.alibaba.api.network;

import android.util.Log;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.prefetch.core.IPrefetchListener;

import prefetch.http.HttpPrefetchManager;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class PrefetchListener implements IPrefetchListener {

    /**
     * Supplies the callback, request, key, page, transport service and useCache flag for both the
     * served and the fallback path.
     */
    public final PrefetchTask task;

    public PrefetchListener(PrefetchTask pTask) {
        task = pTask;
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void onGetDataSuccess(Object data) {
        // A stored RVHttpResponse is delivered as is, and the cache hit is reported to the network
        // log point.
        if (data instanceof RVHttpResponse) {
            RVHttpResponse response = (RVHttpResponse) data;
            if (task.callback != null) {
                task.callback.onResponse(response.getStatusCode(), response.getResStream(),
                        NetworkImpl.getResponseHeaders(response), true);
            }
            if (RVProxy.get(ILogNetworkPoint.class) != null) {
                RVProxy.get(ILogNetworkPoint.class).onHttpCacheHit(task.request.getUrl(), task.page == null ? null : task.page.getApp(), true);
            }
        } else if (data instanceof NetworkResponse) {
            NetworkResponse networkResponse = (NetworkResponse) data;
            // A NetworkResponse is converted first; this path makes no log-point call.
            RVHttpResponse response = HttpPrefetchManager.toRVHttpResponse(networkResponse);
            if (task.callback != null) {
                task.callback.onResponse(response.getStatusCode(), response.getResStream(),
                        NetworkImpl.getResponseHeaders(response), true);
            }
        } else {
            try {
                // Data of any other type is treated as a miss, and a live request is made on this
                // thread.
                NetworkImpl.dispatchRequest(task.service, task.request, task.key, task.callback, task.page, task.useCache);
            } catch (InterruptedException | ExecutionException | IOException e) {
                e.printStackTrace();
                if (task.callback != null) {
                    task.callback.onResponse(-1, null, null, false);
                }
            }
        }
    }

    @Override
    public void onGetDataFail() {
        try {
            // A failed lookup also falls back to a live request; each checked exception is logged
            // and reported to the callback as code -1.
            NetworkImpl.dispatchRequest(task.service, task.request, task.key, task.callback, task.page, task.useCache);
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            if (task.callback != null) {
                task.callback.onResponse(-1, null, null, false);
            }
        } catch (ExecutionException e) {
            RVLogger.w(Log.getStackTraceString(e));
            if (task.callback != null) {
                task.callback.onResponse(-1, null, null, false);
            }
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            if (task.callback != null) {
                task.callback.onResponse(-1, null, null, false);
            }
        }
    }
}
