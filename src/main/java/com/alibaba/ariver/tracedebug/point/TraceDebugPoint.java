/*
 * Declares the hooks through which the host takes part in trace debugging. One group holds
 * queries: whether native performance collection is off for a URL, which modes dump tiny pages,
 * whether WebView resources are filtered for an app, and the beat and startup base times. The
 * lifecycle calls onInit and onStart hand over the reporter and mode. The remaining methods
 * receive tiny-page dumps, audit rows, custom channel data and startup times.
 */
package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.List;

/** Extension point through which the host takes part in trace debugging: the trace-debug core asks it and reports to it. */
public interface TraceDebugPoint extends Extension {
    boolean disableNativePerfCollector(String url);
    List<TraceDebugMode> enableDumpTinyPage();
    boolean filterWebViewResource(String appId);
    long getNativePerfCollectorBeatTime();
    long getVelreRiaStartupBaseTime();
    void onDumpTinyPage(long diffTime, byte[] arrayBuffer, JSONArray pages);
    void onFinalized();
    void onInit(TraceDataReporter reporter, TraceDebugMode traceDebugMode);
    void onInitialized();
    void onStart(TraceDataReporter reporter, TraceDebugMode traceDebugMode);
    void onStop();
    void receiveAuditData(String name, String measure, String formula);
    /**
     * Same as the three-argument form, with titles and rows of string values passed alongside.
     */
    void receiveAuditData(String name, String measure, String formula, ArrayList<String> titles, ArrayList<ArrayList<String>> values);
    void receiveCustomData(String channel, long time, String data);
    void receiveCustomData(String channel, long time, long duration, String data);
    void receiveStartUpTime(long time, long baseTime);
    boolean supportTraceDebug(String channel);
}
