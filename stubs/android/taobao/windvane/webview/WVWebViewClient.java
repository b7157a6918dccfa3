// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's page-event
// client on Android's own WebView.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        this.mContext = context;
    }
}
