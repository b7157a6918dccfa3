/*
 * Implements RVLoggerProxy by sending trace events through the RVLLog library, which the
 * constructor first hands the application context.
 */
package com.alibaba.garbero.trace.riverlogger;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

import db.TraceScope;

public class RVLoggerTraceProxyImpl implements RVLoggerProxy{

    public RVLoggerTraceProxyImpl() {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            RVLLog.l(context);
        } catch (Throwable throwable) {
            RVLogger.e("RVLoggerTraceProxyImpl", throwable);
        }
    }

    @Override
    public void eventLog(TraceScope scope, String category, String eventName, JSONObject eventParam) {
        // Derives the key from the event name and scope type, e.g. name 'open' and type 'page'
        // give 'open_page'.
        eventLog(scope, category, eventName, eventName + "_" + scope.type, eventParam);
    }

    @Override
    public void eventLog(TraceScope scope, String category, String eventName, String eventKey, JSONObject eventParam) {
        // Logs at Info level, tagged with the scope's text; failures are logged instead of
        // rethrown.
        try {
            RVLLog.a(RVLLevel.Info, scope.toString()).j(category, eventKey).l(eventName).b(eventParam).f();
        } catch (Throwable throwable) {
            RVLogger.e("RVLoggerTraceProxyImpl", throwable);
        }
    }
}
