/*
 * Shows a web page inside an activity with a title bar; the URL comes in an intent extra. start()
 * drops empty URLs and launches the activity. onCreate reads the extra, binds the views, applies
 * the WebView settings and installs the clients, then loads the page if a URL is present. The view
 * client sends links ending in .pdf to the Google Docs viewer. The chrome client copies each page
 * title it receives into the title bar. spoofUserAgent rewrites the user agent so that it reads as
 * Android. onDestroy stops and destroys the WebView before the base class tears down.
 */
package com.global.seller.center.foundation.login;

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

import app.resources.ResourceIds;
import com.global.seller.center.middleware.log.AppLogger;

public class WebViewActivity extends AbsBaseActivity {
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /***
     * Intent extra传入的页面加载的URL地址.
     */
    public static final String EXTRA_URL = "url";

    private WebView webView;
    private LazadaTitleBar titleBar;
    private String pageUrl;
    private static final String PDF_SUFFIX = ".pdf";
    /**
     * The remote PDF URL is appended to this prefix exactly as given, with no URL encoding.
     */
    private static final String GOOGLE_VIEWER_PREFIX =
            "https://docs.google.com/viewer?embedded=true&url=";

    /**
     * Every iOS device token anywhere in the string is replaced by "Android". For example,
     * "Mozilla/5.0 (iPad; ...)" becomes "Mozilla/5.0 (Android; ...)". A null agent is replaced by
     * just "Android".
     */
    private void spoofUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent != null) {
            // 去除IOS设备特征
            String pattern = "iPhone";
            if (userAgent.contains(pattern)) {
                userAgent = userAgent.replace(pattern, "Android");
            }
            pattern = "iPod";
            if (userAgent.contains(pattern)) {
                userAgent = userAgent.replace(pattern, "Android");
            }
            pattern = "iPad";
            if (userAgent.contains(pattern)) {
                userAgent = userAgent.replace(pattern, "Android");
            }
            // This check runs after all the replacements, so an agent that had an iOS token
            // already contains "Android" and gets no suffix. Other agents get ";Android" appended.
            if (!userAgent.contains("Android")) {
                userAgent += ";Android";
            }

        } else {
            userAgent = "Android";
        }
        webView.getSettings().setUserAgentString(userAgent);
    }

    private void loadPdf(String remotePdfUrl) {
        // The result is the viewer prefix followed by the raw PDF URL, and it is loaded in the
        // same WebView.
        String url = GOOGLE_VIEWER_PREFIX + remotePdfUrl;
        AppLogger.debug(TAG, "loadPDF2 url:" + url);
        webView.loadUrl(url);
    }

    /**
     * These static bridges let the anonymous web clients reach the private loadPdf method and
     * titleBar field.
     */
    public static void loadPdfUrl(WebViewActivity webViewActivity, String url) {
        webViewActivity.loadPdf(url);
    }

    public static LazadaTitleBar getTitleBar(WebViewActivity webViewActivity) {
        return webViewActivity.titleBar;
    }

    /**
     * 启动页面
     *
     * @param context 传入的上下文，可以是Activity
     * @param url     要加载的web页面地址
     */
    public static void start(Context context, String url) {
        // A null or empty URL is dropped silently and no activity starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Must run before configureWebSettings and initWebClients, because both dereference webView.
     */
    private void initView() {
        webView = (WebView) findViewById(ResourceIds.IdRes2.webview);
        titleBar = (LazadaTitleBar) findViewById(ResourceIds.IdRes2.title_bar);
    }

    public void initWebClients() {
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The prefix check is needed because the viewer URL itself ends in .pdf
                        // and would otherwise be wrapped again on every load. The suffix test
                        // lowercases the URL, so "A.PDF" is diverted too. Returning true cancels
                        // the original navigation.
                        if (!url.startsWith(GOOGLE_VIEWER_PREFIX)
                                && url.toLowerCase().endsWith(PDF_SUFFIX)) {
                            loadPdfUrl(WebViewActivity.this, url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });

        webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // A null title leaves the current title bar text unchanged.
                        if (title != null) {
                            getTitleBar(WebViewActivity.this).setTitle(title);
                        }
                    }
                });
    }

    /**
     * Needs webView from initView. Both the database and the geolocation data use the same private
     * "database" directory. The user agent rewrite runs last, after every other setting is
     * applied.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public void configureWebSettings() {
        // 去除WebView滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings mWebSettings = webView.getSettings();

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 默认开启图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // 默认开启javascript
        try {
            mWebSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            AppLogger.warn(TAG, e.getMessage());
        }
        // 默认关闭保存密码
        mWebSettings.setSavePassword(false);
        // 渲染优先级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        mWebSettings.setDisplayZoomControls(false);
        // 自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 开启应用缓存
        mWebSettings.setAppCacheEnabled(true);
        // 开启DOM存储
        mWebSettings.setDomStorageEnabled(true);
        //设置应用缓存路径
        mWebSettings.setAppCachePath(getDir("cache", MODE_PRIVATE).getPath());
        //默认设置缓存为 8M
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 不允许文件使用
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDatabaseEnabled(true);
        // This path is reused below as the geolocation database path.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setDatabasePath(dir);
        mWebSettings.setAllowContentAccess(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebSettings.setTextZoom(100);
        mWebSettings.setGeolocationEnabled(true);
        //设置定位数据库路径
        mWebSettings.setGeolocationDatabasePath(dir);
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above this later call replaces the always-allow mode set above, so
            // compatibility mode is the one that stays in effect.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //移除系统默认注入的JS接口
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            // Runs only on API 11 through 16. If a removal throws, the stack trace is printed, the
            // remaining removals in this block are skipped, and setup continues.
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // Reads the agent string from the same settings object and writes the rewritten string
        // back.
        spoofUserAgent();
        // Enable Cookies
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The per-WebView third-party cookie switch exists only from API 21, hence the version
            // check.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // 设置焦点可使用
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // On every touch down or up, the WebView requests focus if it does not already have it.
        // Returning false leaves the event to the WebView's normal handling.
        webView.setOnTouchListener(
                (view, event) -> {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                    }
                    return false;
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Content Layout
        setContentView(ResourceIds.LayoutRes2.activity_webview);
        //设置透明状态栏
        setStatusBarTranslucent();
        // This is null when the activity starts without the extra; loading is then skipped below.
        pageUrl = getIntent().getStringExtra(EXTRA_URL);

        initView();
        // Settings and clients are applied before loadUrl, so the first request already uses them.
        configureWebSettings();
        initWebClients();

        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void onDestroy() {
        // webView is set only in initView, so it is null if that never ran. stopLoading and
        // destroy both run before super.onDestroy.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
