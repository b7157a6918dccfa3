package app.base;

import android.util.Log;

/**
 * Debug lines to logcat.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    /**
     * Always writes at debug level, and nothing here turns it off.
     */
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
