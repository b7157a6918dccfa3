package qap.shared.runtime.core.log;

import android.util.Log;

/**
 * The bridge plugins' log: writes to the Android log.
 */
public final class BridgeLog {
    private static final String TAG = "QAPBridge";

    private BridgeLog() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
