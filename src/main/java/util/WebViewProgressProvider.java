package util;

import android.webkit.WebView;

/**
 * Reads how far a web view's page has loaded (0 to 100).
 */
public final class WebViewProgressProvider {
    public static final WebViewProgressProvider INSTANCE = new WebViewProgressProvider();

    private WebViewProgressProvider() {
    }

    public int webViewProgress(WebView webView) {
        return webView.getProgress();
    }
}
