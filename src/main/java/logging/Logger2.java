/*
 * Static wrappers over android.util.Log. d and debug write at debug level, error at error level,
 * and the rest at info level. Each message passes through String.valueOf, so a null message is
 * logged as "null".
 */
package logging;

import android.util.Log;

/**
 * Logs under a tag to the system log.
 */
public class Logger2 {

    /**
     * With no tag given, "Logger2" is used as the tag.
     */
    public static void log(String msg) {
        Log.i("Logger2", String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        // Logs the throwable's toString as the message and passes the throwable too, so its stack
        // trace is written.
        Log.e(tag, String.valueOf(e), e);
    }
}
