package com.taobao.themis.kernel.basic;

import android.util.Log;

/** Stand-in for the mini-app container (themis) SDK: TMSLogger, with what the app calls. */
public class TMSLogger {
    public static void e(String string, String string2) {
    }

    /** Logs an error with its cause. */
    public static void c(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
