package d.w.r.a.l;

import android.util.Log;

/**
 * The QAP plugins' trace log: writes to the Android log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void t(String tag, String msg) {
        Log.v(tag, msg);
    }
}
