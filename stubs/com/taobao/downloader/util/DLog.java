// Stand-in for the download SDK (no registry serves it): its log, written to android.util.Log (levels 0 verbose to 4 error).
package com.taobao.downloader.util;

import android.util.Log;

import java.util.Arrays;

public class DLog {
    private static volatile int level = 1;

    public static boolean isPrintLog(int logLevel) {
        return logLevel >= level;
    }

    private static String text(String msg, String id, Object... kvs) {
        return (id != null ? "[" + id + "] " : "") + msg + (kvs != null && kvs.length > 0 ? " " + Arrays.toString(kvs) : "");
    }

    public static void v(String tag, String msg, String id, Object... kvs) {
        Log.v(tag, text(msg, id, kvs));
    }

    public static void d(String tag, String msg, String id, Object... kvs) {
        Log.d(tag, text(msg, id, kvs));
    }

    public static void i(String tag, String msg, String id, Object... kvs) {
        Log.i(tag, text(msg, id, kvs));
    }

    public static void w(String tag, String msg, String id, Object... kvs) {
        Log.w(tag, text(msg, id, kvs));
    }

    public static void e(String tag, String msg, String id, Object... kvs) {
        Log.e(tag, text(msg, id, kvs));
    }

    public static void e(String tag, String msg, String id, Throwable t) {
        Log.e(tag, text(msg, id), t);
    }
}
