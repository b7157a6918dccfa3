package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;

/**
 * Registered at the JS error point of a traced app, with the reporter its trace data goes to.
 */
public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {
    public final TraceDataReporter reporter;

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        this.reporter = reporter;
    }
}
