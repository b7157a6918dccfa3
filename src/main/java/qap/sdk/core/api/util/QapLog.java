package qap.sdk.core.api.util;

import android.util.Log;

/**
 * The QAP bridge's log, tagged by plugin id.
 */
public final class QapLog {

    private QapLog() {
    }

    public static void logDebug(String pluginId, String msg, String extra) {
        Log.d("QAP:" + pluginId, msg + extra);
    }

    public static void logWarn(String pluginId, String msg) {
        Log.w("QAP:" + pluginId, msg);
    }

    public static void logError(String pluginId, String msg) {
        Log.e("QAP:" + pluginId, msg);
    }

    public static void logException(String pluginId, String msg, Throwable e) {
        Log.e("QAP:" + pluginId, msg, e);
    }
}
