/*
 * Wraps system trace sections; each stop closes the latest section begun on that thread.
 */
package com.zalnotra.android.monitor;

import android.os.Trace;

public class TaskSysTraceHelper implements ITrace {

    @Override
    public void startTracing(String key) {
        Trace.beginSection(key);
    }

    @Override
    public void stopTracing() {
        Trace.endSection();
    }
}
