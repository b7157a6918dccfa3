// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): TypefaceUtil, with only what the app calls.
package com.taobao.weex.utils;

import java.util.Map;

public class TypefaceUtil {
    public static void registerNativeFont(Map p0) { }
}
