package app.log;

import android.util.Log;

/**
 * Tagged log lines to logcat.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
