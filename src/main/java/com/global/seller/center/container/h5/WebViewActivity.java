/*
 * Shows a single web page in a WebView, using the "url" extra that start() puts on the intent.
 * onCreate binds the views, applies settings, then installs the clients, and only then loads the
 * URL, because every step dereferences webView. The WebViewClient sends links ending in ".pdf" to
 * loadPdf, which reloads them in the same view through the online document viewer prefix. The
 * chrome client copies each received page title into the title bar. Back walks the page history
 * before finishing, and onDestroy stops and destroys the view.
 */
package com.global.seller.center.container.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import lib.seller.core.common.container.AppResourceIds;
import com.global.seller.center.middleware.log.AppLogger;

/**
 * Desc: webView activity
 */
public class WebViewActivity extends AbsBaseActivity {
    public static final String EXTRA_URL = "url";

    /**
     * Static entry point that the anonymous WebViewClient uses to reach the private loadPdf of the
     * hosting activity.
     */
    public static void openPdf(WebViewActivity activity, String url) {
        activity.loadPdf(url);
    }

    public static LazadaTitleBar getTitleBar(WebViewActivity activity) {
        return activity.titleBar;
    }

    private static final String PDF_SUFFIX = ".pdf";
    /**
     * The target URL is appended after "url=" without encoding, so query characters in the target
     * merge into the viewer's own query string.
     */
    private static final String PDF_VIEWER_PREFIX = "https://docs.google.com/viewer?embedded=true&url=";

    private WebView webView;
    /**
     * Set once in onCreate from the intent extra; null when the extra is absent.
     */
    private String loadedUrl;
    private LazadaTitleBar titleBar;
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Needs webView to be bound already. Each of "iPhone", "iPod" and "iPad" becomes "Android",
     * e.g. "Mozilla/5.0 (iPhone; CPU...)" becomes "Mozilla/5.0 (Android; CPU...)". A string with
     * no "Android" at all gets ";Android" appended.
     */
    private void configUserAgent() {
        //modify userAgent
        WebSettings ws = webView.getSettings();
        String ua = ws.getUserAgentString();
        if (ua == null) {
            ua = "Android";
        }
        // replace iOS device names with Android
        String prefix[] = {"iPhone", "iPod", "iPad"};
        for (String s : prefix) {
            if (ua.contains(s)) {
                ua = ua.replace(s, "Android");
            }
        }
        if (!ua.contains("Android")) {
            ua = ua + ";Android";
        }
        ws.setUserAgentString(ua);
    }

    private void loadPdf(String url){
        url = PDF_VIEWER_PREFIX + url;
        AppLogger.info(TAG, "loadPDF2 url:" + url);
        webView.loadUrl(url);
    }
    /**
     * start webView activity
     *
     * @param context
     * @param url
     */
    public static void start(Context context, String url) {
        // A null or empty URL starts nothing, so the activity never opens with an empty target.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Must run before setupWebSettings and setupWebClients, both of which dereference webView.
     */
    private void initView() {
        webView = findViewById(AppResourceIds.Ids.webview);
        titleBar = findViewById(AppResourceIds.Ids.title_bar);

    }

    public void setupWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            /**
             * PDF urls are shown through the online viewer inside this webView
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match ignores case ("A.PDF" qualifies) but needs ".pdf" at the very end, so
                // "a.pdf?x=1" loads normally. Viewer URLs also end in ".pdf" because the target is
                // appended last; the prefix check keeps them from being wrapped again on every
                // load.
                if (!url.startsWith(PDF_VIEWER_PREFIX) && url.toLowerCase().endsWith(PDF_SUFFIX)) {
                    openPdf(WebViewActivity.this, url);
                    return true;
                }
                // Any other URL gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                // A null title leaves the current title bar text unchanged.
                if (s != null) {
                    getTitleBar(WebViewActivity.this).setTitle(s);
                }
            }
        });
    }

    /**
     * setting webview related infos
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void setupWebSettings() {
        //remove scrollbar
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        try {
            // support JavaScript
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            AppLogger.w(TAG, e.getMessage());
        }
        // 是否不保存用户的密码
        webSettings.setSavePassword(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // support zoom
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // layout style
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // support cache
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // App-private "cache" directory handed to the WebView's app cache.
        String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小，我设的是8M
        webSettings.setAllowFileAccess(true);
        //缓存模式如下：
        //LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_ONLY_CACHE: 不使用网络，只读取本地缓存数据
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        // This database directory is also reused as the geolocation database path below.
        String cacheDirPath = getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // The same API check below sets compatibility mode afterwards, and that later value is
            // the one in effect.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Fixed at 100 percent, so page text does not follow the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // remove JavaScript interfaces injected by the system on older API levels
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // modify ua
        configUserAgent();
        // accept cookies
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Per-WebView third-party cookie acceptance is only called on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // Requesting focus on touch down and up lets page inputs take focus. Returning false
        // leaves the event to the WebView for scrolling, clicks and zoom.
        webView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
            }
            return false;
        });

    }

    @Override
    public void onBackPressed() {
        // Walks back through page history first, and finishes only when there is none left.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.Layouts.activity_webview);

        setStatusBarTranslucent();

        loadedUrl = getIntent().getStringExtra(EXTRA_URL);
        initView();
        setupWebSettings();
        setupWebClients();
        // Without a URL the activity stays open on an empty WebView.
        if (!TextUtils.isEmpty(loadedUrl)) {
            webView.loadUrl(loadedUrl);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading is stopped before destroy() so the view is released idle; the null check
            // covers a destroy that happens before initView ran.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
