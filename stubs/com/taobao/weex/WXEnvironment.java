// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): the engine's environment
// settings, as the app sets them.
package com.taobao.weex;

import android.app.Application;
import android.graphics.Typeface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sDebugMode;
    public static String sRemoteDebugProxyUrl;
    /** Whether the script framework has started: never, without a script engine. */
    public static boolean JsFrameworkInit;
    private static final Map<String, String> CUSTOM_OPTIONS = new ConcurrentHashMap<>();
    private static final Map<String, Typeface> FONTS = new ConcurrentHashMap<>();

    /** The application the engine was started with; it is never started here. */
    public static Application getApplication() {
        return null;
    }

    public static boolean isApkDebugable() {
        return false;
    }

    public static void addCustomOptions(String key, String value) {
        if (key != null && value != null) {
            CUSTOM_OPTIONS.put(key, value);
        }
    }

    public static Map<String, String> getCustomOptions() {
        return CUSTOM_OPTIONS;
    }

    public static void setGlobalFontFamily(String fontFamily, Typeface typeface) {
        if (fontFamily != null && typeface != null) {
            FONTS.put(fontFamily, typeface);
        }
    }
}
