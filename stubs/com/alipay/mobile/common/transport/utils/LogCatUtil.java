// Stand-in for the transport library's logger (com.alipay, not served by any registry): writes to Android's log.
package com.alipay.mobile.common.transport.utils;

import android.util.Log;

public final class LogCatUtil {
    private LogCatUtil() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void printInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void warn(String tag, String eventId, Throwable t) {
        Log.w(tag, eventId, t);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, String eventId, Throwable t) {
        Log.e(tag, eventId, t);
    }

    public static void printError(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
