package yg;

import android.util.Log;

/** The file broker's log: debug lines only in debug mode, info and errors always. */
public class TelviLixLog {

    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        TelviLixLog.debug = debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
