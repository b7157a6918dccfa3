/*
 * Supplies the system WebView variant of BaseWebFragment: a WindVane WVWebView subclass with
 * settings for full-width pages and media, plus matching view and chrome clients.
 */
package com.global.seller.center.container.h5.def;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.global.seller.center.container.h5.BaseWebFragment;
import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.IBaseWebViewClient;
import com.global.seller.center.container.h5.ui.ContainerTitleBar;

/**
 * 默认系统 WebView 内核承载页
 */
public class DefaultWebFragment extends BaseWebFragment {

    @Override
    public IBaseWebViewClient createWebViewClient() {
        return new LazadaWebViewClient(getContext());
    }

    @Override
    public IBaseWebChromeClient createWebChromeClient(ContainerTitleBar mTitleBar) {
        return new LazadaWebChromeClient(mTitleBar);
    }

    @Override
    public View createWebView() {
        WebView defaultWebview = new LazadaWebView(getContext());
        WebSettings settings = defaultWebview.getSettings();
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Pages may start audio or video playback without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);//铺满全屏
        settings.setUseWideViewPort(true);//标记meta标签
        return defaultWebview;
    }
}
