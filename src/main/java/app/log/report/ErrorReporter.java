package app.log.report;

import android.util.Log;

/**
 * Reports the log pipeline's own errors to the system log, under the module's name.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void error(String module, String message, Throwable throwable) {
        Log.e(module, message, throwable);
    }

    public static void report(String module, String message, Throwable throwable) {
        Log.w(module, message, throwable);
    }
}
