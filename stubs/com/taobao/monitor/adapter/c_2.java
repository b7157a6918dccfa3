// Stand-in for the app performance monitoring SDK (no registry serves it): named tasks, timed to the log.
package com.taobao.monitor.adapter;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    /** A task starts. */
    public static void i(String name) {
        if (name != null) {
            STARTS.put(name, SystemClock.uptimeMillis());
        }
    }

    /** A task ends. */
    public static void f(String name) {
        Long start = name == null ? null : STARTS.remove(name);
        if (start != null) {
            Log.i("APM", "task " + name + " " + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }
}
