package apmlog;

import android.util.Log;

/**
 * Whether the page-performance monitor logs what it measures.
 */
public class ApmLogger {

    public static volatile boolean debug;

    public static void setDebug(boolean debug) {
        ApmLogger.debug = debug;
    }

    /** Logs what was measured, while debug logging is on. */
    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
