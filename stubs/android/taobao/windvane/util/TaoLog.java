// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's logger: writes
// to the log set with setImpl, else to Android's log.
package android.taobao.windvane.util;

import android.taobao.windvane.util.log.ILog;
import android.util.Log;

public class TaoLog {
    private static volatile ILog impl;

    public static void setImpl(ILog log) {
        impl = log;
    }

    public static void d(String tag, String msg) {
        ILog l = impl;
        if (l != null) l.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        ILog l = impl;
        if (l != null) l.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        ILog l = impl;
        if (l != null) l.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        ILog l = impl;
        if (l != null) l.e(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILog l = impl;
        if (l != null) l.e(tag, msg, tr); else Log.e(tag, String.valueOf(msg), tr);
    }
}
