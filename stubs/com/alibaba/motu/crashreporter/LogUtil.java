// Stand-in for the crash reporting SDK (no registry serves it): its log.
package com.alibaba.motu.crashreporter;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("MotuCrashReporter", String.valueOf(msg));
    }
}
