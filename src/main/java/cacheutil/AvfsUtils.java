/*
 * Logs a throwable at error level under the given tag, using its text as the message and including
 * its stack trace.
 */
package cacheutil;

import android.util.Log;

public class AvfsUtils {
    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
