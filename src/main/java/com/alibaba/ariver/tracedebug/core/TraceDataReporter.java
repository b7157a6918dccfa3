/*
 * Packages trace events into JSON messages of the form {type, data} and sends them over a
 * WebSocketChannel that is attached later through setChannel. Performance figures (CPU, FPS,
 * memory) and startup durations are wrapped in TraceDataBean records and routed through
 * sendTraceMessage. While the channel is absent or not CONNECTED, that method queues traceData
 * messages in pendingData. Once the channel can send, it flushes the queue as one batch before the
 * next item. Other message types are dropped rather than queued when the channel cannot send, and
 * the two base times are set by the owning manager.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import wschannel.WebSocketChannel;

public class TraceDataReporter {

    public static final String TAG = "TalrenorTraceDebug:" + TraceDataReporter.class.getSimpleName();
    /**
     * Set to the construction time by the owning manager and later overwritten with the startup
     * time passed to initStartupTime.
     */
    public long appxStartupBaseTime;
    /**
     * Origin for the startup spans built by the appServeTime overloads of sendStartupTime; also
     * copied into device info as the base time.
     */
    public long velreRiaStartupBaseTime;
    public WebSocketChannel channel;
    public App app;
    public String homePageUrl;
    public String clientType;
    /**
     * Static, so one flush lock is shared by every reporter instance in the process; it only
     * guards draining pendingData, not individual sends.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();
    /**
     * Unbounded queue of serialized trace data waiting for a connected channel; entries leave it
     * only through a successful batch flush.
     */
    public ConcurrentLinkedQueue<Object> pendingData = new ConcurrentLinkedQueue<>();

    public TraceDataReporter(App app) {
        this.app = app;
        this.homePageUrl = app.getStartUrl();
        this.clientType = RVProxy.get(TraceDebugEngine.class).getClientType();
    }

    /**
     * Produces {"type": msgType, "data": obj}; for traceData the data is always a list, for other
     * types it is the object itself or null.
     */
    public final String buildMessage(TraceProtocolType msgType, Object obj) {
        JSONObject traceMessage = new JSONObject();
        traceMessage.put("type", msgType);
        traceMessage.put("data", obj);
        return traceMessage.toJSONString();
    }

    /**
     * The value string must parse as an int: "42" becomes {name: 42, page: homepage}, while "12.5"
     * or null throws NumberFormatException and nothing is sent. The event timestamp is the current
     * wall-clock time.
     */
    public final void sendPerfData(String clientType, String traceCategory, String name, String value, String homepage) {
        JSONObject extra = new JSONObject();
        extra.put(name, Integer.parseInt(value));
        extra.put("page", homepage);
        sendTraceData(TraceDataBean.obtain(clientType, traceCategory, name, System.currentTimeMillis(), extra.toJSONString()));
    }

    public long getAppxStartupBaseTime() {
        return appxStartupBaseTime;
    }

    public String getClientType() {
        return clientType;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public long getVelreRiaStartupBaseTime() {
        return velreRiaStartupBaseTime;
    }

    public void sendCpu(String clientType, String cpuValue, String homepage) {
        sendPerfData(clientType, "P", "CPU", cpuValue, homepage);
    }

    public void sendFPS(String clientType, String fpsValue, String homepage) {
        sendPerfData(clientType, "P", "FPS", fpsValue, homepage);
    }

    public void sendMem(String clientType, String mem, String homepage) {
        sendPerfData(clientType, "P", "MEMORY", mem, homepage);
    }

    public boolean sendStartupTime(long appServeTime) {
        // Times are relative to velreRiaStartupBaseTime: base 1000 and appServeTime 250 send start
        // 1000, end 1250 and STARTUP "250".
        return sendStartupTime(clientType, velreRiaStartupBaseTime, velreRiaStartupBaseTime + appServeTime);
    }

    public boolean sendStartupTime(long startUpTime, long endUpTime) {
        return sendStartupTime(clientType, startUpTime, endUpTime);
    }

    public boolean sendStartupTime(String clientType, long appServeTime) {
        return sendStartupTime(clientType, velreRiaStartupBaseTime, velreRiaStartupBaseTime + appServeTime);
    }

    /**
     * Duration is end minus start as a string, e.g. start 1000 and end 1250 give STARTUP "250".
     * Returns true even when the data only lands in the pending queue.
     */
    public boolean sendStartupTime(String clientType, long startUpTime, long endUpTime) {
        JSONObject extra = new JSONObject();
        extra.put("STARTUP", String.valueOf(endUpTime - startUpTime));
        extra.put("page", homePageUrl);
        sendTraceData(TraceDataBean.obtain(clientType, "P", "STARTUP", startUpTime, endUpTime, extra.toJSONString()));
        // trigger an automatic audit a few seconds after startup is reported
        ExecutorUtils.execute(ExecutorType.NORMAL, new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on a NORMAL executor thread; autoAudit messages are never
                    // queued, so this one is lost if the channel is not connected five seconds
                    // later.
                    Thread.sleep(5000);
                    sendTraceMessage(TraceProtocolType.autoAudit, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    public void sendTraceData(TraceDataBean data) {
        // The bean is serialized before recycle hands it back for reuse, so callers must not touch
        // the bean after this call.
        sendTraceData(data.toString());
        data.recycle();
    }

    public void sendTraceData(String traceData) {
        sendTraceMessage(TraceProtocolType.traceData, traceData);
    }

    public void sendTraceMessage(TraceProtocolType msgType, final Object obj) {
        // Evaluated once per call; a channel set or disconnected afterwards does not change how
        // this message is handled.
        boolean canSend = channel != null && channel.getStatus() == TraceDebugWSChannelStatus.CONNECTED;
        switch (msgType) {
            case traceData:
                // queue trace data until the channel is connected
                if (!canSend) {
                    pendingData.offer(obj);
                    return;
                }
                // flush queued data first
                if (!pendingData.isEmpty()) {
                    try {
                        // tryLock does not wait: if another thread holds the lock, this thread
                        // skips the flush and sends only its own item. The emptiness check is
                        // repeated under the lock because the holder may have just drained the
                        // queue.
                        if (LOCK.tryLock() && !pendingData.isEmpty()) {
                            // Snapshot of the queue; items offered by other threads after this
                            // copy stay queued for a later flush.
                            List<Object> batch = new ArrayList<>(pendingData);
                            channel.send(buildMessage(msgType, batch));
                            // Removes exactly as many head items as were sent; if send throws,
                            // nothing is polled and the whole batch stays queued for the next
                            // attempt.
                            for (int i = 0; i < batch.size(); i++) {
                                pendingData.poll();
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "innerSendTraceData error: " + e);
                    } finally {
                        if (LOCK.isHeldByCurrentThread()) {
                            LOCK.unlock();
                        }
                    }
                }
                // A single item is still wrapped in a one-element list so the receiver always gets
                // a list; null becomes an empty list.
                channel.send(buildMessage(msgType, obj != null ? Arrays.asList(obj) : Arrays.asList(new Object[0])));
                break;

            case autoAudit:
                if (canSend) {
                    channel.send(buildMessage(msgType, obj));
                }
                break;

            case getDeviceInfo:
                if (canSend) {
                    channel.send(buildMessage(msgType, obj));
                }
                break;

            case refresh:
                if (canSend) {
                    channel.send(buildMessage(msgType, obj));
                }
                break;

            default:
                break;
        }
    }

    public void setAppxStartupBaseTime(long appxStartupBaseTime) {
        this.appxStartupBaseTime = appxStartupBaseTime;
    }

    public void setChannel(WebSocketChannel channel) {
        this.channel = channel;
    }

    public void setVelreRiaStartupBaseTime(long velreRiaStartupBaseTime) {
        this.velreRiaStartupBaseTime = velreRiaStartupBaseTime;
    }
}
