// Stand-in for the UC web view kernel SDK (outside code that no registry serves): the web view runs on
// Android's own WebView, so pages load through the platform; the UC kernel's extras are absent.
package com.uc.webview.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

public class WebView extends android.webkit.WebView {
    /** Core type of the platform's own web view, as callers compare it. */
    public static final int CORE_TYPE_SYSTEM = 2;

    private boolean destroyed;
    private WebSettings settings;
    private WebViewClient client;
    private WebChromeClient chromeClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebView(Context context, boolean privateBrowsing) {
        super(context);
    }

    /**
     * Always reports the platform core in this stub, whereas the UC SDK reports whichever kernel
     * backs the view, so caller branches meant for the UC kernel never run here.
     */
    public int getCurrentViewCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    public boolean isDestroied() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    /** The UC kernel's extension: absent on the platform's web view. */
    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        return null;
    }

    @Override
    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(super.getSettings());
        }
        return settings;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = super.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientBridge(client));
    }

    public WebViewClient getUCWebViewClient() {
        return client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        super.setWebChromeClient(client == null ? null : new ChromeBridge(client));
    }

    public WebChromeClient getUCWebChromeClient() {
        return chromeClient;
    }

    /** Hands the platform's page events to the UC-style client. */
    private static final class ClientBridge extends android.webkit.WebViewClient {
        private final WebViewClient client;

        ClientBridge(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading((WebView) view, new WebResourceRequest.Wrapper(request));
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading((WebView) view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted((WebView) view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished((WebView) view, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest((WebView) view, new WebResourceRequest.Wrapper(request));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
            return client.shouldInterceptRequest((WebView) view, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError((WebView) view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            client.onReceivedError((WebView) view, new WebResourceRequest.Wrapper(request), new WebResourceError(error));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response) {
            // A platform response is rebuilt from only its MIME type, encoding and body, so in
            // this stub the client's response lacks the HTTP error's status code, reason phrase
            // and headers.
            WebResourceResponse ucResponse = response instanceof WebResourceResponse ? (WebResourceResponse) response
                    : new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
            client.onReceivedHttpError((WebView) view, new WebResourceRequest.Wrapper(request), ucResponse);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            client.onReceivedSslError((WebView) view, new SslErrorHandler(handler), error);
        }
    }

    /** Hands the platform's browser-chrome events to the UC-style client. */
    private static final class ChromeBridge extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        ChromeBridge(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged((WebView) view, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle((WebView) view, title);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert((WebView) view, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm((WebView) view, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return client.onJsPrompt((WebView) view, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<android.net.Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return client.onShowFileChooser((WebView) view, filePathCallback, fileChooserParams);
        }
    }

    /** The view that draws the page: here the web view itself. */
    public android.view.View getCoreView() { return this; }
}
