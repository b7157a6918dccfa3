package com.alibaba.garbero.trace.perftrace;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point that takes an app's startup time for the trace-debug report.
 */
public interface TRTraceDebug extends Extension {

    void receiveStartUpTime(long time, long baseTime);
}
