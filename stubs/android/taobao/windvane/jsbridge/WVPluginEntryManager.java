// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the plugin instances of one
// web view: made on first call from the registry, told of the page's life.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import java.util.LinkedHashMap;
import java.util.Map;

public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, WVApiPlugin> entries = new LinkedHashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public synchronized Object getEntry(String name) {
        WVApiPlugin plugin = entries.get(name);
        if (plugin == null) {
            plugin = WVPluginManager.createPlugin(name, context, webView);
            if (plugin != null) {
                entries.put(name, plugin);
            }
        }
        return plugin;
    }

    public synchronized void onResume() {
        for (WVApiPlugin plugin : entries.values()) {
            plugin.onResume();
        }
    }

    public synchronized void onPause() {
        for (WVApiPlugin plugin : entries.values()) {
            plugin.onPause();
        }
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin plugin : entries.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public synchronized void onDestroy() {
        for (WVApiPlugin plugin : entries.values()) {
            plugin.onDestroy();
        }
        entries.clear();
    }
}
