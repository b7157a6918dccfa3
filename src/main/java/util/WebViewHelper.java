package util;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Tells web views among view groups and reads how far their page has loaded (0 to 100).
 */
public final class WebViewHelper {
    public static final WebViewHelper INSTANCE = new WebViewHelper();

    private WebViewHelper() {
    }

    public boolean isWebView(ViewGroup viewGroup) {
        return viewGroup instanceof WebView;
    }

    public int webViewProgress(ViewGroup viewGroup) {
        return viewGroup instanceof WebView ? ((WebView) viewGroup).getProgress() : 0;
    }
}
