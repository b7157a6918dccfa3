// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXSDKEngine, with only what the app calls.
package com.taobao.weex;

import java.util.Map;

public class WXSDKEngine {
    public static void registerModule(String p0, Class p1) { }
    public static boolean registerService(String p0, String p1, Map p2) { return false; }
    public static void reload() { }
    public static void registerComponent(String p0, Class p1) { }
    public static boolean isInitialized() { return false; }
}
