package logcatimpl;

import com.alipay.android.phone.mobilesdk.socketcraft.platform.logcat.SCLogCatInterface;

import logcat.LogCatUtilBridge;
import logcat.ProcessThreadLogCat;

/**
 * Picks the logger the socket library writes to: the platform's transport logger when the
 * platform is there, else the quiet per-process one.
 */
public class LogCatFactory {

    public static final String PLATFORM_LOGCAT = "com.alipay.mobile.common.transport.utils.LogCatUtil";

    public static boolean hasPlatformLogCat() {
        try {
            Class.forName(PLATFORM_LOGCAT);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean usePrimaryLogCat() {
        return true;
    }

    public static SCLogCatInterface createDefaultLogCat() {
        return new ProcessThreadLogCat();
    }

    public static SCLogCatInterface createPrimaryLogCat() {
        return new LogCatUtilBridge();
    }

    public static SCLogCatInterface createSecondaryLogCat() {
        return new ProcessThreadLogCat();
    }
}
