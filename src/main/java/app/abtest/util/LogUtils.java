package app.abtest.util;

import android.util.Log;

/** Logging for the A/B test module. */
public class LogUtils {
    private static final String TAG = "ABTest";

    public static void logError(String where, Throwable e) {
        Log.e(TAG, where, e);
    }
}
