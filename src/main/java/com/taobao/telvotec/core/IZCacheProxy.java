package com.taobao.telvotec.core;

import androidx.annotation.Keep;

import deps.zcache.bridge.network.ProxyRequestCallback;

import java.util.Map;

@Keep
public interface IZCacheProxy {

    /**
     * Send a request through the proxy
     *
     * @param request      request info
     * @param zipSourceCb callback of the request
     * @see ProxyRequest
     */
    void sendRequest(ProxyRequest request, ProxyRequestCallback zipSourceCb);

    /**
     * Log a message.
     * @param level log level
     * @param tag tag
     * @param log log content
     * @see LogLevel
     */
    void log(LogLevel level, String tag, String log);

    /**
     * Commit monitor data
     *
     * @param module monitor module
     * @param attrs     attributes
     * @param metrics   metrics
     */
    void commitMonitor(String module, Map<String, String> attrs, Map<String, Double> metrics);

    /**
     * Enquire network status
     *
     * @return status
     * @see NetworkStatus
     */
    NetworkStatus networkStatus();

    /**
     * Call when package is updated
     *
     * @param name of the package
     */
    void onPackUpdated(String name);

    /**
     * Call when first updating queue finished
     *
     * @param onlineCount count passed on finish
     */
    void onFirstUpdateQueueFinished(int onlineCount);
}
