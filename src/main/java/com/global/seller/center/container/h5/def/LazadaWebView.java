/*
 * Adapts WindVane's WVWebView to IBaseWebView, so the system WebView fragment can use it through
 * the shared interface. The interface-typed client setters cast to the platform WebChromeClient
 * and WebViewClient, so clients passed in must extend those classes.
 */
package com.global.seller.center.container.h5.def;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.IBaseWebView;
import com.global.seller.center.container.h5.IBaseWebViewClient;

public class LazadaWebView extends WVWebView implements IBaseWebView {

    public LazadaWebView(Context context) {
        super(context);
    }

    public LazadaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LazadaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * isSyncCookie is not used; both loadUrl overloads load the same way.
     */
    @Override
    public void loadUrl(String url, boolean isSyncCookie) {
        loadUrl(url);
    }

    @Override
    public View getSelf() {
        // The view itself is what gets added to a layout.
        return this;
    }

    @Override
    public void setWebChromeClient(IBaseWebChromeClient client) {
        super.setWebChromeClient((WebChromeClient) client);
    }

    @Override
    public void setWebViewClient(IBaseWebViewClient client) {
        super.setWebViewClient((WebViewClient) client);
    }

    @Override
    public void setWvUIModel(WVUIModel uiModel) {

    }
}
