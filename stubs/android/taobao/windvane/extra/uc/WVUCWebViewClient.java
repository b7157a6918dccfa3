// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's page-event
// client on the UC web view stand-in.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        this.mContext = context;
    }
}
