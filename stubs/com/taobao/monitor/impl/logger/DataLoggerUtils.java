// Stand-in for the app performance monitoring SDK (no registry serves it): its data log (to android.util.Log).
package com.taobao.monitor.impl.logger;

import android.util.Log;

public class DataLoggerUtils {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
