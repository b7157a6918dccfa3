// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXEnvironment, with only what the app calls.
package com.taobao.weex;

import android.graphics.Typeface;

public class WXEnvironment {
    public static boolean isApkDebugable() { return false; }
    public static Object getApplication() { return null; }
    public static boolean sDebugServerConnectable;
    public static boolean sDebugMode;
    public static Object sRemoteDebugProxyUrl;
    public static void addCustomOptions(String p0, String p1) { }
    public static String JsFrameworkInit;
    public static void setGlobalFontFamily(String p0, Typeface p1) { }
}
