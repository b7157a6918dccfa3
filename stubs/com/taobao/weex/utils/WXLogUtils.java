// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXLogUtils, with only what the app calls.
package com.taobao.weex.utils;

public class WXLogUtils {
    public static void e(String p0) { }
    public static void e(String p0, String p1) { }
}
