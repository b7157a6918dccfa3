// Stand-in for the mtop gateway SDK (no registry serves it): its log, written to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {

    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static LogEnable logEnable = LogEnable.DebugEnable;
    private static boolean tlogEnabled;

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable enable) {
        return enable != null && enable.ordinal() >= logEnable.ordinal();
    }

    /**
     * This is only stored and nothing reads it, so unlike the SDK, messages never go to TLog.
     */
    public static void setTLogEnabled(boolean enabled) {
        tlogEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isLogEnable(LogEnable.InfoEnable)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isLogEnable(LogEnable.WarnEnable)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, String.valueOf(msg));
    }
}
