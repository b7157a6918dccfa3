/*
 * Runs on the request's handler thread once the network reports completion, after any header and
 * stream tasks posted before it. It turns the buffered bytes into the response stream and copies
 * the HTTP code. It then reports, counts and closes the trace stage for the outcome the same way
 * syncRequest does, through the transport that created the callback. Last, it releases the latch
 * so asyncRequest can return the filled response.
 */
package com.alibaba.garbero.kit.alibaba.proxy;

import anetwork.channel.NetworkEvent;
import anetwork.channel.statist.StatisticData;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.garbero.extensions.AppLifecycleExtension;

import mtop.MtopConfigImpl;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

public class FinishTask implements Runnable{
    public final ResponseCallback callback;
    public final NetworkEvent.FinishEvent event;

    public FinishTask(ResponseCallback callback, NetworkEvent.FinishEvent event) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        // A null buffer, from no stream or a failed read, leaves the response without a body
        // stream.
        if (callback.buffer != null) {
            callback.response.setResStream(new ByteArrayInputStream(callback.buffer.toByteArray()));
        }
        callback.response.setStatusCode(event.getHttpCode());
        StatisticData statisticData = event.getStatisticData();
        // Only 200 counts as success, and the code checked here comes from the finish event, not
        // from onResponseCode.
        if (200 != callback.response.getStatusCode()) {
            Map<String, Object> errorArgs = new HashMap<>();
            errorArgs.put("networkErrorUrl", callback.request.getUrl());
            errorArgs.put("desc", event.getDesc());
            // Statistics are optional; without them only the URL and the event description are
            // reported.
            if (statisticData != null) {
                try {
                    errorArgs.put("connectionType", statisticData.connectionType);
                    errorArgs.put("dataSpeed", statisticData.dataSpeed);
                    errorArgs.put("host", statisticData.host);
                    errorArgs.put("ip_port", statisticData.ip_port);
                    errorArgs.put("isSSL", statisticData.isSSL);
                    errorArgs.put("resultCode", statisticData.resultCode);
                    errorArgs.put("rtt", statisticData.rtt);
                    errorArgs.put("sendSize", statisticData.sendSize);
                    errorArgs.put("totalSize", statisticData.totalSize);
                    errorArgs.put("cacheTime", statisticData.cacheTime);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            Map<String, Object> extArgs = new HashMap<>();
            String appId = callback.request.getExtParams("appId");
            String sessionId = callback.request.getExtParams("sessionId");
            extArgs.put("appId", appId);
            extArgs.put("pluginId", callback.request.getExtParams("pluginId"));
            App app = AppLifecycleExtension.getAppBySessionId(sessionId);
            RVProxy.get(RVMonitor.class).error(app == null ? null : app.getActivePage(), "RV_NETWORK_ERROR",
                    String.valueOf(callback.response.getStatusCode()), MtopConfigImpl.getErrorDesc(String.valueOf(callback.response.getStatusCode())),
                    extArgs, errorArgs);
            RVCountDispatcher.c_2 countEvent = new RVCountDispatcher.c_2();
            countEvent.b = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
            callback.transport.recordFailure(callback.request.getUrl(), MtopConfigImpl.getErrorDesc(String.valueOf(callback.response.getStatusCode())), callback.request);
        } else {
            long now = System.currentTimeMillis();
            // startTime is taken at the top of asyncRequest, so this duration covers request
            // building, sending and the queued tasks.
            long diff = now - callback.startTime;
            RVLogger.d(RVLogger.makeLogTag("GarberoNetwork"), "http request end, url:" + callback.request.getUrl() + ", duration:" + diff);
            RVCountDispatcher.c_2 countEvent = new RVCountDispatcher.c_2();
            countEvent.b = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
            countEvent.b = 3;
            countEvent.c = diff;
            RVProxy.get(RVCountDispatcher.class).dispatch(countEvent);
            callback.transport.recordSuccess(callback.request.getUrl(), callback.request);
        }
        // This must stay last, because once the count reaches zero asyncRequest may return ret and
        // a later write could be missed. If anything above throws, the latch is not released and
        // the caller waits the full 30 seconds.
        callback.latch.countDown();
    }
}
