// Stand-in for the live-streaming (push) SDK (com.taobao.living, not served by any registry): its logger; writes to Android's log.
package com.taobao.living.utils;

import android.util.Log;

public final class TBLSLog {
    private TBLSLog() {
    }

    /** Logs the parts one after another. */
    public static void log(String tag, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        Log.i(tag, text.toString());
    }

    public static void c(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void h(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
