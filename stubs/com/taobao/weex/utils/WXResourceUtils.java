// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXResourceUtils, with only what the app calls.
package com.taobao.weex.utils;

public class WXResourceUtils {
    public static Object getColor(String p0) { return null; }
}
