// Stand-in for the remote log SDK (no registry serves it): its log, written to android.util.Log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {

    /**
     * Always "D" in this stub, whereas the real SDK reports the log level currently set for it,
     * which can change while the app runs.
     */
    public static String getLogLevel() {
        return "D";
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void traceLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
