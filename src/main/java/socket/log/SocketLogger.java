/*
 * Static logging facade for socket code: each method fetches the current sink from LogCatProvider
 * on every call and forwards tag, message and throwable to the matching level. Because the sink is
 * looked up per call, one swapped in through setLogCat takes effect on the next log line, and the
 * first log call triggers the provider's lazy build.
 */
package socket.log;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;

public final class SocketLogger {

    public static SCLogCatInterface getLogCat() {
        return LogCatProvider.getLogCat();
    }

    public static final void debug2(String tag, String message) {
        // Concatenating with an empty string turns a null tag into the text "null", so the sink
        // never receives a null tag; the same holds in every method below.
        getLogCat().debug("" + tag, message);
    }

    public static final void error4(String tag, String message) {
        getLogCat().error("" + tag, message);
    }

    public static final void error3(String tag, String message, Throwable throwable) {
        getLogCat().error("" + tag, message, throwable);
    }

    public static final void error2(String tag, Throwable throwable) {
        getLogCat().error("" + tag, throwable);
    }

    public static final void info2(String tag, String message) {
        getLogCat().info("" + tag, message);
    }

    /**
     * The print variants go to the sink's separate print methods, not to its error or info level
     * methods.
     */
    public static final void printError2(String tag, Throwable throwable) {
        getLogCat().printError("" + tag, throwable);
    }

    public static final void printInfo2(String tag, String message) {
        getLogCat().printInfo("" + tag, message);
    }

    public static final void verbose2(String tag, String message) {
        getLogCat().verbose("" + tag, message);
    }

    public static final void warn4(String tag, String message) {
        getLogCat().warn("" + tag, message);
    }

    public static final void warn3(String tag, String message, Throwable throwable) {
        getLogCat().warn("" + tag, message, throwable);
    }

    public static final void warn2(String tag, Throwable throwable) {
        getLogCat().warn("" + tag, throwable);
    }
}
