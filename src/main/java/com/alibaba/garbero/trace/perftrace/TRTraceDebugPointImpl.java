/*
 * Forwards startup time, audit results and custom trace data to the TraceDataReporter that the
 * trace debug framework passes into onStart. A startup time that arrives before onStart is
 * buffered in one slot and sent once onStart supplies the reporter, while audit and custom data
 * that arrive without a reporter are dropped. onFinalized clears the reporter and the slot, so
 * sends stop until the next onStart. The remaining interface methods do nothing or return false,
 * null or 0.
 */
package com.alibaba.garbero.trace.perftrace;

import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TRTraceDebugPointImpl implements TraceDebugPoint, TRTraceDebug {

    /**
     * Null until onStart and again after onFinalized; every send method checks it before use.
     */
    public TraceDataReporter reporter;

    /**
     * True while a startup time buffered by receiveStartUpTime has not been sent yet.
     */
    public boolean startupPending = false;
    /**
     * Only the latest buffered pair is kept: two receiveStartUpTime calls before onStart send just
     * the second.
     */
    public long startupTime, startupBaseTime;

    /**
     * Category and type strings handed to TraceDataBean.obtain and sendStartupTime.
     */
    public static String tbCategory = "TB";
    public static String tcdCategory = "TCD";
    public static String pointType = "P";
    public static String auditType = "AUDIT";

    @Override
    public boolean supportTraceDebug(String channel) {
        return false;
    }

    @Override
    public void onInit(TraceDataReporter reporter, TraceDebugMode traceDebugMode) {

    }

    @Override
    public void onStart(TraceDataReporter reporter, TraceDebugMode traceDebugMode) {
        this.reporter = reporter;
        // Sends the buffered pair with the TB category, then clears the flag so a later onStart
        // with no new startup time sends nothing.
        if (startupPending) {
            reporter.sendStartupTime(tbCategory, startupTime, startupBaseTime);
            startupPending = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onFinalized() {
        // This drops any unsent buffered startup time; a later receiveStartUpTime buffers again.
        reporter = null;
        startupTime = 0;
        startupBaseTime = 0;
        startupPending = false;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void receiveStartUpTime(long time, long baseTime) {
        if (reporter != null) {
            reporter.sendStartupTime(tbCategory, time, baseTime);
        } else {
            this.startupTime = time;
            this.startupBaseTime = baseTime;
            this.startupPending = true;
        }
    }

    @Override
    public void receiveAuditData(String name, String measure, String formula) {
        // A passing audit: result is true and no table is attached, unlike the overload below,
        // which adds titles and values with result false.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("measure", measure);
        jsonObject.put("suggestion", formula);
        jsonObject.put("result", true);

        if (reporter != null) {
            // Audit records have an empty category, type P, name AUDIT and a timestamp taken at
            // send time.
            reporter.sendTraceData(TraceDataBean.obtain("", pointType, auditType, System.currentTimeMillis(), JSON.toJSONString(jsonObject)));
        }
    }

    @Override
    public void receiveAuditData(String name, String measure, String formula, ArrayList<String> titles, ArrayList<ArrayList<String>> values) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("measure", measure);
        jsonObject.put("suggestion", formula);
        jsonObject.put("result", false);
        jsonObject.put("titles", titles);
        jsonObject.put("values", values);

        if (reporter != null) {
            reporter.sendTraceData(TraceDataBean.obtain("", pointType, auditType, System.currentTimeMillis(), JSON.toJSONString(jsonObject)));
        }
    }

    @Override
    public void receiveCustomData(String channel, long time, String data) {
        if (reporter != null) {
            // Custom data keeps the caller's time rather than the current time, with the channel
            // as the record name.
            reporter.sendTraceData(TraceDataBean.obtain(tbCategory, tcdCategory, channel, time, data));
        }
    }

    @Override
    public void receiveCustomData(String channel, long time, long duration, String data) {
        if (reporter != null) {
            reporter.sendTraceData(TraceDataBean.obtain(tbCategory, tcdCategory, channel, time, duration, data));
        }
    }

    @Override
    public List<TraceDebugMode> enableDumpTinyPage() {
        return null;
    }

    @Override
    public void onDumpTinyPage(long diffTime, byte[] arrayBuffer, JSONArray pages) {
    }

    @Override
    public long getNativePerfCollectorBeatTime() {
        return 0;
    }

    @Override
    public boolean filterWebViewResource(String appId) {
        return false;
    }

    @Override
    public boolean disableNativePerfCollector(String url) {
        return false;
    }

    @Override
    public long getVelreRiaStartupBaseTime() {
        return 0;
    }
}
