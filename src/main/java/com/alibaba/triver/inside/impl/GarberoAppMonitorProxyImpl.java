/*
 * Reduces every commit and track call to one info line under the GarberoAppMonitor tag, written
 * through log. Each line is a point name followed by chosen values, separated by spaces. Builders,
 * apps and models are accepted but never read. For example, trackCounter("api", "call", 3, "ok")
 * writes "api/call 3 ok".
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.global.seller.center.middleware.log.LogHelper;

import app.launch.AppMonitorBuilder;

/** The mini-apps' app monitor: each launch, performance, resource, alarm, counter and stat record goes to the app's log. */
public class GarberoAppMonitorProxyImpl implements IGarberoAppMonitorProxy {
    public static final String TAG = "GarberoAppMonitor";

    /**
     * Each value is added with StringBuilder.append(Object), so a null prints as "null" and a
     * JSONObject prints through its toString. With no values, the line is just the point name.
     */
    public final void log(String point, Object... values) {
        StringBuilder line = new StringBuilder(point);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        LogHelper.info(TAG, line.toString());
    }

    @Override
    public void commitGarberoLaunch(AppMonitorBuilder builder) {
        // The builder is not read, so every launch gives the same line. The overload below adds
        // only the app id.
        log("launch");
    }

    @Override
    public void commitGarberoLaunch(AppMonitorBuilder builder, String appId) {
        log("launch", appId);
    }

    @Override
    public void commitMajorAPIAlarm(boolean successAPI, App app, String monitorPoint, String msg, String reason, JSONObject error) {
        // The caller's monitor point starts the line, followed by the success flag as true or
        // false. The app is not logged.
        log(monitorPoint, successAPI, msg, reason, error);
    }

    @Override
    public void commitGarberoPerf(AppMonitorBuilder builder, double d) {
        log("perf", d);
    }

    @Override
    public void commitGarberoPageLaunch(AppMonitorBuilder builder) {
        log("pageLaunch");
    }

    @Override
    public void commitGarberoPerf(AppMonitorBuilder builder) {
        log("perf");
    }

    @Override
    public void commitGarberoResourceCache(AppModel appModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload) {
        // The two download-kind flags and the model are dropped; only the point, message and
        // success are kept. The plugin and download methods below do the same.
        log(monitorPoint, msg, success);
    }

    @Override
    public void commitGarberoPluginResourceCache(PluginModel pluginModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload) {
        log(monitorPoint, msg, success);
    }

    @Override
    public void commitGarbeRoPreloadPerf(AppMonitorBuilder builder, String msg, boolean failed, long perfData, int preloadCount) {
        // The failed flag comes before the timing and the count, so a failure reads as "preload
        // msg true …".
        log("preload", msg, failed, perfData, preloadCount);
    }

    @Override
    public void commitGarberoJSAPI(AppMonitorBuilder builder, String reason, Double cost, String error) {
        log("jsapi", reason, cost, error);
    }

    @Override
    public void commitGarberoShopPerf(AppMonitorBuilder builder, String msg, String reason, String error, double preloadCount) {
        log("shopPerf", msg, reason, error, preloadCount);
    }

    @Override
    public void trackAlarm(boolean successAPI, String module, String monitorPoint, String msg, String reason, String error) {
        // Module and point are joined with a slash, so alarm and counter lines name both.
        log(module + "/" + monitorPoint, successAPI, msg, reason, error);
    }

    @Override
    public void trackCounter(String module, String monitorPoint, int counter, String msg) {
        log(module + "/" + monitorPoint, counter, msg);
    }

    @Override
    public void trackStat(String monitorPoint, AppMonitorBuilder builder) {
        // Only the point name is written; the builder's contents don't appear.
        log(monitorPoint);
    }

    @Override
    public void trackStat(String appId, String monitorPoint, JSONObject dimensions, JSONObject measures) {
        // The app id comes right after the point here, followed by both JSON objects in their
        // string form.
        log(monitorPoint, appId, dimensions, measures);
    }

    @Override
    public void commitGarberoDownLoadResource(AppModel appModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload) {
        log(monitorPoint, msg, success);
    }

    @Override
    public void commitGarberoComponent(AppMonitorBuilder builder, String reason, String error) {
        // Lines begin with the fixed word "component" rather than a caller-given point.
        log("component", reason, error);
    }
}
