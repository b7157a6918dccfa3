/*
 * Thin wrapper over RVLogger. trace, debug and log write at debug level, and warn and error write
 * at their own levels, each with either the default TallaVex tag or a tag the caller supplies.
 * Every call catches Throwable, so logging never throws back into the caller.
 */
package canvas.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Logger for TallaVex; all failures while logging are swallowed.
 *
 */

public class TallaVexLogger {

    /**
     * The default tag for the untagged methods and the only tag the Throwable variants use.
     */
    private static final String TAG = "TallaVex";

    public static void trace(String msg) {
        traceTag(TAG, msg);
    }

    public static void traceTag(String tag, String msg) {
        try {
            // trace, debug and log all end in this same RVLogger.d call, so they differ only by
            // name.
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void debug(String msg) {
        debugTag(TAG, msg);
    }

    public static void debugTag(String tag, String msg) {
        try {
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void log(String msg) {
        logTag(TAG, msg);
    }

    public static void logTag(String tag, String msg) {
        try {
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void warn(String msg) {
        warnTag(TAG, msg);
    }

    public static void warnTag(String tag, String msg) {
        try {
            RVLogger.w(tag, msg);
        } catch (Throwable ignored) {

        }
    }


    public static void error(String msg) {
        errorTag(TAG, msg);
    }

    public static void errorTag(String tag, String msg) {
        try {
            RVLogger.e(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    /**
     * The Throwable variants always use the fixed TallaVex tag.
     */
    public static void warnThrowable(String msg, Throwable ex) {
        try {
            RVLogger.w(TAG, msg, ex);
        } catch (Throwable ignored) {

        }
    }

    public static void errorThrowable(String msg, Throwable ex) {
        try {
            RVLogger.e(TAG, msg, ex);
        } catch (Throwable ignored) {
        }
    }
}
