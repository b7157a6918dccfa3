/*
 * WebView client that, when config enables overriding for this page's URL, makes its own loading
 * decisions. Both shouldOverrideUrlLoading overloads pass the target URL to handleOverrideUrl;
 * when overriding is not enabled, the parent client's behaviour is used. A true result means the
 * WebView does not load the URL itself.
 */
package com.alibaba.triver.pha_engine.mix.h5;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.login4android.api.Login;
import com.taobao.themis.kernel.basic.TMSLogger;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import app.widget.config.ZalvoVexController;

public class TRTinyWebviewClient extends WVUCWebViewClient {

    private final Context mContext;
    /**
     * URL of the page this client serves. It is the key checked against config on every load, not
     * the URL being loaded.
     */
    public final String pageUrl;

    public TRTinyWebviewClient(Context context, String url) {
        super(context);
        this.mContext = context;
        this.pageUrl = url;
    }

    public final boolean handleOverrideUrl(WebView webView, String url) {
        TMSLogger.e("TRTinyWebviewClient", "shouldOverrideUrlLoadingImpl " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // A hybrid=true query parameter lets the WebView load the URL itself. A parse failure
            // is swallowed and the URL is treated as not hybrid.
            boolean isHybrid = false;
            try {
                Uri uri = Uri.parse(url);
                if ("true".equals(uri.getQueryParameter("hybrid"))) {
                    isHybrid = true;
                }
            } catch (Exception e) {
            }

            if (isHybrid) {
                return false;
            } else if (Login.isLoginUrl(url)) {
                // Login and logout URLs are consumed by returning true, without opening anything.
                return true;
            } else if (Login.isLogoutUrl(url)) {
                return true;
            } else if (!"http://www.taobao.com".equalsIgnoreCase(url)
                    && !"http://www.taobao.com/".equalsIgnoreCase(url)
                    && !"https://www.taobao.com".equalsIgnoreCase(url)
                    && !"https://www.taobao.com/".equalsIgnoreCase(url)
                    && !"www.taobao.com".equalsIgnoreCase(url)
                    && !"www.taobao.com/".equalsIgnoreCase(url)) {
                // Reached for any URL other than the six home-page spellings listed above,
                // compared case-insensitively. The URL is consumed only when Nav accepts it; a
                // null WebView, a null context or a Nav failure lets the WebView load it.
                if (webView == null) {
                    return false;
                } else if (this.mContext != null && Nav.f(this.mContext).d().V(url)) {
                    TMSLogger.e("TRTinyWebviewClient", "shouldOverrideUrlLoading nav finished " + url);
                    return true;
                } else {
                    TMSLogger.e("TRTinyWebviewClient", "shouldOverrideUrlLoading nav failed " + url);
                    return false;
                }
            } else {
                // An exact home-page URL is swapped for navigation to the fixed index page and
                // consumed.
                Nav.f(this.mContext).V("http://m.taobao.com/index.htm");
                return true;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return ZalvoVexController.shouldOverrideUrlLoading(pageUrl) ?
                this.handleOverrideUrl(webView, url) : super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (!ZalvoVexController.shouldOverrideUrlLoading(pageUrl)) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else if (webResourceRequest == null) {
            // A null request is never overridden.
            return false;
        } else {
            Uri uri = webResourceRequest.getUrl();
            // A request with no URL passes null, which handleOverrideUrl treats as empty and
            // answers with false.
            return this.handleOverrideUrl(webView, uri == null ? null : uri.toString());
        }
    }
}
