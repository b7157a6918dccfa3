/*
 * Holds one process-wide log sink, built lazily on the first request unless one was set
 * beforehand.
 */
package socket.log;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;

import logcatimpl.LogCatFactory;

public class LogCatProvider {

    public static SCLogCatInterface logCat;

    public static SCLogCatInterface getLogCat() {
        if (null != logCat) {
            return logCat;
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building a sink.
        synchronized (LogCatProvider.class) {
            if (null != logCat) {
                return logCat;
            }
            // Without a platform sink the default one is built; otherwise the factory's choice
            // selects the primary or the secondary sink.
            if (!LogCatFactory.hasPlatformLogCat()) {
                logCat = LogCatFactory.createDefaultLogCat();
            } else if (LogCatFactory.usePrimaryLogCat()) {
                logCat = LogCatFactory.createPrimaryLogCat();
            } else {
                logCat = LogCatFactory.createSecondaryLogCat();
            }
            return logCat;
        }
    }

    /**
     * Replaces the sink for all later calls; passing null makes the next get build a new one.
     */
    public static void setLogCat(SCLogCatInterface logCat) {
        LogCatProvider.logCat = logCat;
    }
}
