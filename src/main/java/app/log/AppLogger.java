package app.log;

import android.util.Log;

/**
 * The log of the app's own log writer and uploader: messages go to logcat under one tag, their
 * parts joined by spaces.
 */
public final class AppLogger {

    public static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void log(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static void error(Throwable error) {
        logError(error);
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
