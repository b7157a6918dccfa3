package com.taobao.windmill.rt.web.module.compat;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

/**
 * Stand-in for the mini-app bundle container (windmill) SDK: DummyWebView, the web view a weex page's bridge calls
 * pass to the web JS bridge. It has no page: it loads and evaluates nothing.
 */
public class DummyWebView implements IWVWebView {
    private final WMLSDKInstance instance;

    public DummyWebView() {
        this(null);
    }

    public DummyWebView(WMLSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public Context _getContext() {
        return instance == null ? null : instance.getContext();
    }

    @Override
    public Context getContext() {
        return _getContext();
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public String getUrl() {
        return instance == null ? null : instance.getBundleUrl();
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    @Override
    public void fireEvent(String event, String data) {
    }

    @Override
    public String getUserAgentString() {
        return null;
    }

    public void destroy() {
    }
}
