/*
 * UC-based web view that adds back-navigation rules, a retry path for handler message 402, and
 * preload support. preloadUrl loads a page early and remembers its URL. A later loadUrl(url, true)
 * with that URL records it as the initial page and skips reloading it, while any other URL is
 * loaded normally. canGoBack refuses to go back from the initial page or from an empty or blank
 * entry. The set-client methods cast the container's interfaces to UC client types, so the objects
 * passed in must also extend those classes.
 */
package com.global.seller.center.container.h5.uc;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.global.seller.center.container.h5.H5Activity;
import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.IBaseWebView;
import com.global.seller.center.container.h5.IBaseWebViewClient;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebViewClient;

import logging.Logger2;

import tracking.AnalyticsTracker;

/**
 * 我们自定义LazadaUCWebView,截取一些特殊的代码实现
 */
public class LazadaUCWebView extends WVUCWebView implements IBaseWebView {

    /**
     * Set only by loadUrl(url, true); canGoBack treats it as the bottom of the history.
     */
    private String initialUrl;
    /**
     * URL of the pending preload. Every plain loadUrl clears it, so a preload is reused only when
     * loadUrl(url, true) comes next.
     */
    private String preloadUrl;

    public LazadaUCWebView(Context context) {
        super(context);
    }

    public LazadaUCWebView(Context context, boolean privateBrowsing) {
        super(context, privateBrowsing);
    }

    public LazadaUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazadaUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canGoBack() {
        // The parent must allow going back first; the checks below can only turn that into false.
        boolean result = super.canGoBack();
        if (!result) {
            return false;
        }
        WebBackForwardList webBackForwardList = copyBackForwardList();
        // Without history data, the parent's answer stands.
        if (webBackForwardList == null) {
            return true;
        }
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        if (webHistoryItem == null) {
            return true;
        }
        String currentUrl = webHistoryItem.getOriginalUrl();
        // For example, after preloading A and calling loadUrl(A, true), a current original URL of
        // A returns false even if earlier entries exist.
        if (!TextUtils.isEmpty(currentUrl) && !TextUtils.equals(currentUrl, "about:blank") && !TextUtils.equals(initialUrl, currentUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        // on load error, reopen the page with the system core
        if (message.what == 402) {
            try {
                Context baseContext = getContext();
                // The view may have been built on a MutableContextWrapper, so the base context is
                // unwrapped to find the hosting H5Activity.
                if(baseContext instanceof MutableContextWrapper) {
                    baseContext = ((MutableContextWrapper)baseContext).getBaseContext();
                }
                if(baseContext instanceof H5Activity) {
                    // The current URL gets two extra query parameters: page?a=1 becomes
                    // page?a=1&flag=tempWebview&retryWithSystemCore=true.
                    Uri.Builder builder = Uri.parse(getUrl()).buildUpon();
                    builder.appendQueryParameter("flag", "tempWebview");
                    builder.appendQueryParameter("retryWithSystemCore", "true");
                    ((H5Activity)baseContext).navigate(builder.build().toString());
                    AnalyticsTracker.sendEvent("H5Activity","h5_retryWithSystemCore");
                    Logger2.info("Windvane.LazadaUCWebView", "handleMessage: error happened, navigate to " + builder.toString());
                }
            } catch (Exception e) {
                // Any failure while rebuilding the URL or navigating is only printed, and the
                // message still goes to the parent below.
                e.printStackTrace();
            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void loadUrl(String url) {
        // Because this clears preloadUrl, a preload followed by any plain load can no longer be
        // matched later.
        preloadUrl = null;
        super.loadUrl(url);
    }

    public void preloadUrl(String url) {
        preloadUrl = url;
        // Calls the parent directly so the override above does not clear preloadUrl.
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, boolean isPreloadUrl) {
        if (isPreloadUrl) {
            initialUrl = url;
        }
        // For example, after preloadUrl(A), loadUrl(A, true) sets initialUrl to A and loads
        // nothing. loadUrl(B, true) sets initialUrl to B, loads B and clears preloadUrl.
        if (!isPreloadUrl || !TextUtils.equals(url, preloadUrl)) {
            loadUrl(url);
        }
    }

    @Override
    public View getSelf() {
        return this;
    }


    @Override
    public void setWebChromeClient(IBaseWebChromeClient client) {
        // Throws ClassCastException if the object is not a WebChromeClient; the same holds for
        // WebViewClient below.
        super.setWebChromeClient((WebChromeClient) client);
    }

    @Override
    public void setWebViewClient(IBaseWebViewClient client) {
        super.setWebViewClient((WebViewClient) client);
    }
}
