// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the fonts pages may use, as the
// app registers them.
package com.taobao.weex.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceUtil {
    private static final Map<String, Object> FONTS = new ConcurrentHashMap<>();

    public static void registerNativeFont(Map<String, ?> fonts) {
        if (fonts != null) {
            FONTS.putAll(fonts);
        }
    }
}
