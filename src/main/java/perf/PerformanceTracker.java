/*
 * Bridges one app's web-view performance callbacks to extension points and a monitoring proxy.
 * Resource start and finish events go to request and response perception extensions created for
 * the app. Status codes that arrive between those two events are held in a map keyed by url and
 * consumed when the resource finishes. Properties and statistics go to the monitor proxy as
 * strings, and two stage names trigger a startup-time report. start and end do nothing.
 */
package perf;

import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.garbero.trace.perftrace.TRTraceDebug;

import java.util.HashMap;

public class PerformanceTracker implements WVPerformance {
    /**
     * Node used for every extension lookup and monitor call; recordStage returns at once when it
     * is null.
     */
    public App app;
    /**
     * Filled by onResourceReceivedStatusCode and drained by onResourceFinished; a second code for
     * the same url overwrites the first.
     */
    public HashMap<String, Integer> statusCodes;

    public PerformanceTracker(App app) {
        this.app = app;
        statusCodes = new HashMap<>();
    }

    /**
     * Converts between the elapsed-realtime clock and the wall clock:
     * adds the offset when toWallClock is true, subtracts it otherwise.
     */
    public static long adjustTimestamp(long timestamp, boolean toWallClock) {
        long currentTimeMillis = System.currentTimeMillis();
        // Offset between the wall clock and the boot-based clock, e.g. wall 1,000,000 and elapsed
        // 400,000 give 600,000, so 50,000 maps to 650,000 on the wall clock.
        long ref = currentTimeMillis - SystemClock.elapsedRealtime();
        if (toWallClock) {
            return timestamp + ref;
        } else {
            return timestamp - ref;
        }
    }


    /**
     * Left empty, as is end; no state here depends on page start or end.
     */
    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void onResourceStarted(String url) {
        try {
            // The extension is created on each call and may be null when none is registered; any
            // Throwable from lookup or callback is swallowed silently.
            ResourcePerceptionRequestPoint requestPoint = ExtensionPoint.as(ResourcePerceptionRequestPoint.class).node(app).create();
            if (requestPoint != null) {
                // Headers and extra data are passed as null; the time is wall-clock milliseconds.
                requestPoint.onResourceRequest(url, null, null, System.currentTimeMillis());
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onResourceReceivedStatusCode(String url, int statusCode) {
        if (!TextUtils.isEmpty(url)) {
            // Null or empty urls are never stored, so their finish event reports 0.
            statusCodes.put(url, new Integer(statusCode));
        }
    }

    @Override
    public void onResourceFinished(String url, int size) {
        // 0 is reported when no code was recorded for this url.
        int statusCode = 0;
        if (statusCodes.get(url) != null && !TextUtils.isEmpty(url)) {
            statusCode = statusCodes.get(url);
            // Removing the entry keeps a later load of the same url from picking up this code.
            statusCodes.remove(url);
        }
        // Unlike onResourceStarted, this is outside any try, so exceptions reach the caller.
        ResourcePerceptionResponsePoint responsePoint = ExtensionPoint.as(ResourcePerceptionResponsePoint.class).node(app).create();
        if (responsePoint != null) {
            responsePoint.onResourceResponse(url, statusCode, null, null, System.currentTimeMillis(), size);
        }
    }

    @Override
    public void recordProperties(String key, Object value) {
        try {
            IGarberoMonitorProxy monitorProxy = RVProxy.get(IGarberoMonitorProxy.class);
            // String.valueOf turns a null value into "null"; a missing proxy or failing call is
            // caught and printed.
            monitorProxy.addData2Performance(app, key, String.valueOf(value));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void recordStage(String stageName, long timestamp) {
        if (app == null) {
            return;
        }
        try {
            // Only these two stages report. The scene's start timestamp is converted to wall
            // clock, while timestamp is passed through as given.
            if (TextUtils.equals(stageName, "finishLoad") || TextUtils.equals(stageName, "firstScreenPaint")) {
                long jumpAppStartTimeStamp = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                TRTraceDebug trTraceDebug = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                if (trTraceDebug != null) {
                    trTraceDebug.receiveStartUpTime(adjustTimestamp(jumpAppStartTimeStamp, true), timestamp);
                }
                // The same "firstScreenPaint" labels are sent for both stage names.
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("firstScreenPaint", "firstScreenPaint");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void recordStatistics(String key, long value) {
        try {
            IGarberoMonitorProxy monitorProxy = RVProxy.get(IGarberoMonitorProxy.class);
            // Same path as recordProperties, with the long converted to its decimal string.
            monitorProxy.addData2Performance(app, key, String.valueOf(value));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
