package com.zalnotra.android.malacca.util;

import android.util.Log;

import com.zalnotra.core.Config;

/**
 * Debug logging of the HTTP layer, on in debug builds.
 */
public class LoggerUtil {
    public static boolean DEBUG = Config.DEBUG;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
