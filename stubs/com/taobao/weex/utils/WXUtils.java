// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXUtils, with only what the app calls.
package com.taobao.weex.utils;

public class WXUtils {
    public static Object getFixUnixTime(long p0) { return null; }
    public static Object getBoolean(Object p0, boolean p1) { return null; }
    public static Object getFloat(Object p0) { return null; }
    public static int getFloat(Object p0, float p1) { return 0; }
}
