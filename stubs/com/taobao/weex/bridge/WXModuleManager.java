// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXModuleManager, with only what the app calls.
package com.taobao.weex.bridge;

public class WXModuleManager {
    public static boolean hasModule(String p0) { return false; }

    public static void destroyInstanceModules(Object p0) { }
}
