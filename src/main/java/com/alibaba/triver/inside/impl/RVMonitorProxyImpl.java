/*
 * Maps each RVMonitor callback to one line under the RVMonitor tag. The two error callbacks go to
 * error level and the rest to info. Only some arguments appear; app, page and extra objects are
 * never printed.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.global.seller.center.middleware.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/** The container's monitor: each behaviour, flow step, error and performance record is written to the app's log. */
public class RVMonitorProxyImpl extends RVMonitor {
    public static final String TAG = "RVMonitor";

    @Override
    public void behavior(Object app, String behavior, HashMap<String, Object> params, Map<String, Object> extra, Object page) {
        // The extra map and page are dropped; params prints through HashMap's toString.
        LogHelper.info(TAG, "behavior " + behavior + " " + params);
    }

    @Override
    public void error(Object app, String type, String code, String message, Object params, Object extra) {
        LogHelper.error(TAG, "error " + type + " " + code + " " + message);
    }

    @Override
    public void errorLog(String type, String code, String message, String appId, String url, Map<String, Object> params) {
        // Adds the app id to the error line, while the url and params are left out.
        LogHelper.error(TAG, "error " + type + " " + code + " " + message + " app " + appId);
    }

    @Override
    public void flowLog(String step, String message, String type, Object appId, Object url, Object params) {
        // A null message is left out entirely, so flowLog("start", null, "info", "123", …) writes
        // "flow start info app 123".
        LogHelper.info(TAG, "flow " + step + " " + type + " app " + appId + (message != null ? " " + message : ""));
    }

    @Override
    public void performance(String name, HashMap<String, Object> params, Object app, Object page, Object extra) {
        LogHelper.info(TAG, "performance " + name + " " + params);
    }

    @Override
    public void performanceLog(String name, String message, String type, Object appId, HashMap<Object, Object> params) {
        // The message argument is not logged here, unlike flowLog.
        LogHelper.info(TAG, "performance " + name + " " + type + " app " + appId + " " + params);
    }
}
