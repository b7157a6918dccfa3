// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): one call from a page to a
// plugin: which plugin, which method, with what, from which web view.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallMethodContext {
    public IWVWebView webview;
    public String objectName;
    public String methodName;
    public String params;
    public String token;
}
