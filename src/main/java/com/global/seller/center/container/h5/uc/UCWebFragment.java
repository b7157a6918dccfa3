/*
 * Supplies BaseWebFragment with a UC web view and its clients. onCreate reads originalUrl from the
 * arguments, createWebView takes a view from the shared WebViewPool for that URL, and onDestroy
 * releases the pool before the base teardown runs.
 */
package com.global.seller.center.container.h5.uc;

import android.os.Bundle;
import android.view.View;

import com.global.seller.center.container.h5.BaseWebFragment;
import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.IBaseWebViewClient;
import com.global.seller.center.container.h5.ui.ContainerTitleBar;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import webview.WebViewPool;

public class UCWebFragment extends BaseWebFragment {

    public String originalUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            originalUrl = bundle.getString("originalUrl");
        }
    }

    @Override
    public View createWebView() {
        // originalUrl stays null when no arguments were set; the low-priority business id is
        // applied only when the UC core extension is present.
        WebView webView = WebViewPool.getInstance().obtainWebView(getContext(), originalUrl);
        if (webView.getUCExtension() != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setLowPriWpkBid("sellerapp_h5");
            }
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        WebViewPool.getInstance().release();
        super.onDestroy();
    }

    @Override
    public IBaseWebChromeClient createWebChromeClient(ContainerTitleBar containerTitleBar) {
        return new LazadaUCWebChromeClient(containerTitleBar);
    }

    @Override
    public IBaseWebViewClient createWebViewClient() {
        // Each call creates a new client, so its load timing and session retry count are not
        // shared between fragments.
        return new LazadaUCWebViewClient(getContext());
    }
}
