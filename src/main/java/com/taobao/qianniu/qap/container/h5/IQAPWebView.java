/*
 * Web view contract for the QAP container, extending WindVane's IWVWebView with history
 * navigation, loading control, and forwarding of pause, resume, destroy and activity results. It
 * also lets the container bind itself, a callback and the current URL and title, and exposes the
 * page context and the underlying context and view.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.qianniu.qap.container.IPageContext;

import lib.qap.runtime.core.container.WebViewContainer;

public interface IQAPWebView extends IWVWebView {

    boolean canGoBack();

    void clearHistory();

    void clearView();

    @Override
    void evaluateJavascript(String code, ValueCallback<String> callback);

    IPageContext getPageContext();

    Context getRealContext();

    View getRealView();

    String getTitle();

    @Override
    String getUserAgentString();

    void goBack();

    void goForward();

    void initWebView(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onResume();

    boolean post(Runnable runnable);

    void reload();

    void setBackgroundColor(int color);

    void setContainer(WebViewContainer container);

    void setCurrentUrl(String url, String title);

    void setWebViewCallback(IQAPWebViewCallback callback);

    void stopLoading();
}
