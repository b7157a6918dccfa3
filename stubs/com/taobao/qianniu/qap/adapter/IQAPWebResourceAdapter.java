// Stand-in for the QAP mini-app SDK (outside code that no registry serves): IQAPWebResourceAdapter, with only what the app calls.
package com.taobao.qianniu.qap.adapter;

import android.webkit.WebResourceResponse;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.WebView;

public interface IQAPWebResourceAdapter {
    WebResourceResponse getResource(QAPApp p0, String p1);
    Object getUCResource(QAPApp p0, WebView p1, String p2);

    String getCache(String url);
    String getResourceVersion(QAPApp app);
    void refresh();
    void putCache(String url, String data, long expireTime);
}
