// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): MUSEngine, with only what the app calls.
package com.taobao.android.weex_framework;

public class MUSEngine {
    public static boolean hasJSBindingPlugin(String p0) { return false; }
    public static void registerPlatformView(String p0, Class p1) { }
}
