/*
 * Wraps android.util.Log with static methods that write at verbose, debug, info, warn or error
 * level under the caller's tag. Varargs methods pass the message through String.format only when
 * arguments are given, so a message with no arguments is logged as written even if it contains a
 * percent sign. Overloads taking a Throwable hand it to Log so its stack trace is logged as well.
 */
package shared.media.core.log;

import android.util.Log;

/**
 * The media framework's log: each call writes one line to the Android log under the caller's tag. A message
 * with arguments is a format string.
 */
public final class Logger {

    /**
     * Private: the class is used only through its static methods.
     */
    private Logger() {
    }

    /**
     * A null or empty args array returns format unchanged; otherwise String.format applies and
     * throws on a mismatch, for example "%d" with the argument "x".
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void verbose(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    /**
     * log, print, printf and notice all write at info level, the same as info.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printf(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void notice(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    /**
     * Identical to warn.
     */
    public static void warnFormat(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Formats the message with args first, then logs it together with t at error level.
     */
    public static void error(String tag, Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
