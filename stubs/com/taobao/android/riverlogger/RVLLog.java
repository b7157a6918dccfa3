// Stand-in for the mini-app logger SDK (outside code that no registry serves): RVLLog, with only what the app calls.
package com.taobao.android.riverlogger;

import android.content.Context;

public class RVLLog {
    public static void l(Context p0) { }

    public static void g(Object p0, String p1, String p2) { }
    public static Object a(Object p0, String p1) { return null; }
}
