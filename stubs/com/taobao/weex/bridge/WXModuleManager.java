// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): which modules exist (those
// registered with WXSDKEngine).
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKEngine;

public class WXModuleManager {
    public static boolean hasModule(String name) {
        return WXSDKEngine.getModuleClass(name) != null;
    }

    /** A page's module instances; none are made without a script engine. */
    public static void destroyInstanceModules(String instanceId) {
    }
}
