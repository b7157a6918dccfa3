// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a JS bridge plugin. The
// project's plugins extend it; the bridge creates one per web view and calls execute.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /** Runs action with params (JSON text); false when the plugin has no such action. */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    /** execute, with a plugin's failure answered as an error instead of thrown. */
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        try {
            return execute(action, params, callback);
        } catch (RuntimeException e) {
            callback.error(e.toString());
            return true;
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
