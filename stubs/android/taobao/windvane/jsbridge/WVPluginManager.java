// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the process-wide registry of
// JS bridge plugin classes, by the name pages call them with.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<?>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<?> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    /** isAlive: kept for the caller's sake; each web view gets its own plugin instance either way. */
    public static void registerPlugin(String name, Class<?> pluginClass, boolean isAlive) {
        if (name != null && pluginClass != null) {
            PLUGINS.put(name, pluginClass);
        }
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static Class<?> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    /** A new instance of the plugin registered under name, set up for webView; null if none or it can't be made. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<?> cls = getPluginClass(name);
        if (cls == null || !WVApiPlugin.class.isAssignableFrom(cls)) {
            return null;
        }
        try {
            WVApiPlugin plugin = (WVApiPlugin) cls.getDeclaredConstructor().newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("WVPluginManager", "cannot create plugin " + name, e);
            return null;
        }
    }

    /**
     * The plugin and method that name.method stands for under another name ("name", "method"), or null.
     * No other names are registered here.
     */
    public static Map<String, String> getOriginalPlugin(String name, String method) {
        return null;
    }
}
