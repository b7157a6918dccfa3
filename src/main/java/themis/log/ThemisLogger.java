package themis.log;

import android.util.Log;

import java.util.Map;

/**
 * Logs the container's events with their trace and span ids.
 */
public class ThemisLogger {

    /** A page logs under a single span, its trace's own. */
    public static String spanIdOf(String traceId) {
        return traceId;
    }

    public static void logEvent(String module, String event, String traceId, String spanId, Map<String, Object> params) {
        Log.i(module, event + " trace=" + traceId + " span=" + spanId + " " + params);
    }
}
