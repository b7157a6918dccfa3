// Stand-in for the live-room SDK (outside code that no registry serves): the SDK's logger, writing to the
// Android log.
package external.modules.live.sdk.util;

import android.util.Log;

public class LiveLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
