// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXFileUtils, with only what the app calls.
package com.taobao.weex.utils;

public class WXFileUtils {
    public static String loadAsset(String p0, Object p1) { return null; }
}
