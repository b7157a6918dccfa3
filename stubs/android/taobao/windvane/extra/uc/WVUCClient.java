// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the UC kernel's client for
// embedded native views. The platform's web view embeds none, so it is never asked.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

public class WVUCClient {
    protected IWVWebView mWebView;

    public WVUCClient(IWVWebView webView) {
        this.mWebView = webView;
    }

    public IEmbedView getEmbedView(EmbedViewConfig config, IEmbedViewContainer container) {
        return null;
    }

    public void onWebViewEvent(WebView view, int type, Object parameters) {
    }
}
