// Stand-in for the remote log SDK (outside code that no registry serves): TLog, with only what the app calls.
package com.taobao.tao.log;

import java.io.IOException;

/**
 * Only debugWithTag and three-string loge reach Android's log, prefixed with the module; the rest
 * do nothing.
 */
public class TLog {
    public static void logd(String p0, String p1) { }
    public static void debugWithTag(String module, String tag, String msg) { android.util.Log.d(tag, module + ": " + msg); }
    public static void loge(String p0, String p1, Throwable p2) { }
    public static void loge(String p0, String p1) { }
    public static void loge(String module, String tag, String msg) { android.util.Log.e(tag, module + ": " + msg); }
    public static void logd(String p0, String p1, String p2) { }
    public static void loge(String p0, String p1, String p2, Throwable p3) { }
    public static void logw(String p0, String p1, String p2, Throwable p3) { }
    public static void logi(String p0, String p1) { }
    public static void logv(String p0, String p1) { }
    public static void logw(String p0, String p1) { }
    public static void logw(String p0, String p1, Throwable p2) { }
}
