// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the JS bridge. A page calls a
// plugin by a prompt with the default value "wv_hybrid:" and the message
//   hybrid://<plugin name>:<token>/<method>?<params as JSON>
// The bridge hands the call to that web view's instance of the plugin registered in WVPluginManager,
// and the plugin's answer goes back to the page as a call of window.__wvBridgeAnswer(token, ok, data, keepAlive).
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import java.util.Map;
import java.util.WeakHashMap;
import org.json.JSONObject;

public class WVJsBridge {
    public static final String PROMPT_TAG = "wv_hybrid:";
    private static final String SCHEME = "hybrid";
    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private final Map<IWVWebView, WVPluginEntryManager> entries = new WeakHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean enabled = true;
    private volatile boolean initialized;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The plugin instances of webView (made on first use). */
    public synchronized WVPluginEntryManager entriesOf(IWVWebView webView) {
        WVPluginEntryManager manager = entries.get(webView);
        if (manager == null) {
            manager = new WVPluginEntryManager(webView.getContext(), webView);
            entries.put(webView, manager);
        }
        return manager;
    }

    /** Ends the plugins of a web view that is going away. */
    public void release(IWVWebView webView) {
        WVPluginEntryManager manager;
        synchronized (this) {
            manager = entries.remove(webView);
        }
        if (manager != null) {
            manager.onDestroy();
        }
    }

    /** Runs a page's call (a message as above) on the main thread. */
    public void callMethod(IWVWebView webView, String message) {
        final WVCallMethodContext call = parse(webView, message);
        if (call == null) {
            return;
        }
        runOnMain(() -> {
            WVCallBackContext callback = new WVCallBackContext(webView, call.token, call.objectName, call.methodName);
            if (!enabled) {
                callback.error(failure("HY_CLOSED"));
                return;
            }
            dispatch(entriesOf(webView), call, callback);
        });
    }

    /** Runs a call made by native code, with its own plugin instances; the answer goes to the callbacks. */
    public void exCallMethod(WVPluginEntryManager manager, WVCallMethodContext call, IJsApiFailedCallBack failed,
            IJsApiSucceedCallBack succeed) {
        runOnMain(() -> dispatch(manager, call, new WVCallBackContext(call.webview, call.token, call.objectName,
                call.methodName, succeed, failed)));
    }

    private static void dispatch(WVPluginEntryManager manager, WVCallMethodContext call, WVCallBackContext callback) {
        Object entry = manager.getEntry(call.objectName);
        if (!(entry instanceof WVApiPlugin)) {
            callback.error(failure("HY_NO_HANDLER"));
            return;
        }
        String params = call.params == null || call.params.isEmpty() ? "{}" : call.params;
        if (!((WVApiPlugin) entry).executeSafe(call.methodName, params, callback)) {
            callback.error(failure("HY_NO_HANDLER"));
        }
    }

    private static WVResult failure(String code) {
        return new WVResult(code);
    }

    static WVCallMethodContext parse(IWVWebView webView, String message) {
        if (message == null) {
            return null;
        }
        Uri uri = Uri.parse(message);
        if (!SCHEME.equals(uri.getScheme()) || uri.getAuthority() == null) {
            return null;
        }
        String authority = uri.getAuthority();
        int colon = authority.indexOf(':');
        WVCallMethodContext call = new WVCallMethodContext();
        call.webview = webView;
        call.objectName = colon < 0 ? authority : authority.substring(0, colon);
        call.token = colon < 0 ? null : authority.substring(colon + 1);
        String path = uri.getPath();
        call.methodName = path == null ? "" : path.replaceFirst("^/", "");
        call.params = uri.getQuery();
        return call;
    }

    static String answerScript(String token, boolean ok, String json, boolean keepAlive) {
        return "window.__wvBridgeAnswer&&window.__wvBridgeAnswer(" + JSONObject.quote(token) + "," + ok + ","
                + JSONObject.quote(json == null ? "{}" : json) + "," + keepAlive + ")";
    }

    void answer(IWVWebView webView, String script) {
        runOnMain(() -> webView.evaluateJavascript(script, null));
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
