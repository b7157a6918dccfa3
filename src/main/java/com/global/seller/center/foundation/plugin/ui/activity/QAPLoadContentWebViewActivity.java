/*
 * Fetches a page of HTML through an Mtop request and shows it in a WebView under a title bar with
 * a back button. onCreate reads the "apiUrl" extra, passes stripUrl's output as the API name and
 * the URL's query parameters as the request parameters, and shows a progress indicator until
 * either callback fires. On success the response's "result" string is rendered, with setupWebView
 * run first so injected JavaScript can resize images after loading, and the page's own title
 * copied into the title bar by updateTitle.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.os.Bundle;
import android.taobao.windvane.util.WVUrlUtil;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.MaxSizeWebView;
import com.global.seller.center.middleware.ui.view.TitleBar;

import lib.shared.app.base.foundation.plugin.R;
import log.Logger2;
import com.global.seller.center.middleware.log.AppLogger;

import org.json.JSONObject;

public class QAPLoadContentWebViewActivity extends AbsBaseActivity {

    /**
     * Tag used for every log line and logged exception in this activity.
     */
    private String logTag = "QAPLoadContentActivity";
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qap_loadcontent_webview_simple);
        setStatusBarTranslucent();

        // Any exception during view lookup or request setup is logged and the screen stays as laid
        // out, instead of crashing the activity.
        try {
            // init views
            titleBar = (TitleBar) findViewById(R.id.title_bar);

            if (titleBar != null) {
                titleBar.setBackActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // Shown before the request is sent; each of the two callbacks hides it, so it never
            // outlives a finished request.
            showProgress();


            String apiUrl = getIntent().getStringExtra("apiUrl");


            NetUtil.requestMtop(stripUrl(apiUrl), WVUrlUtil.getParamMap(apiUrl), new AbsMtopListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject data) {
                    Logger2.logError(logTag, "showMtopHtml.onResponseError! " + retCode + ", " + retMsg);
                    // View work is posted with runOnUiThread so it runs on the UI thread whatever
                    // thread the listener is called on.
                    QAPLoadContentWebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hideProgress();
                            } catch (Exception e) {
                                AppLogger.logException(logTag, e);
                            }
                        }
                    });
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, final JSONObject data) {
                    QAPLoadContentWebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger2.logInfo(logTag, "showMtopHtml.onResponseSuccess");
                                hideProgress();

                                String html = data.optString("result");
                                // An empty or missing "result" leaves the WebView unconfigured and
                                // blank, with the progress already hidden.
                                if (!TextUtils.isEmpty(html)) {
                                    MaxSizeWebView webview = (MaxSizeWebView) findViewById(R.id.webview_content);
                                    setupWebView(webview);
                                    webview.setWebChromeClient(new WebChromeClient() {
                                        @Override
                                        public void onReceivedTitle(WebView view, String title) {
                                            super.onReceivedTitle(view, title);
                                            updateTitle(title);
                                        }
                                    });
                                    // The HTML string is loaded directly as data, encoded as
                                    // UTF-8, with no base URL.
                                    webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                }

                            } catch (Exception e) {
                                AppLogger.logException(logTag, e);
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            AppLogger.logException(logTag, e);
        }
    }

    /**
     * JavaScript has to be enabled here because imgReset works by loading a javascript: URL after
     * each page finishes.
     */
    private void setupWebView(WebView webview) {
        try {
            webview.getSettings().setJavaScriptEnabled(true);

            // setup webview client
            webview.setWebViewClient(new WebViewClient(){

                // Caps every img element at the WebView's width and keeps its aspect ratio by
                // setting height to auto, so large images don't force horizontal scrolling.
                private void imgReset(WebView webview) {
                    webview.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName('img'); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{" +
                            "var img = objs[i]; " +
                            "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                            "}" +
                            "})()");
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    imgReset(webView);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);					//在当前的webview中跳转到新的url
                    return true;
                }

            });
        } catch (Throwable e) {
            AppLogger.logException(logTag, e);
        }
    }

    private static String stripUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }

            if (url.contains("//")) {
                url = url.substring(url.indexOf("//") + 2);
            }
        }
        return url;
    }

    /**
     * Empty titles are skipped so the title bar keeps whatever it showed before.
     */
    private void updateTitle(String title) {
        try {
            if (titleBar != null) {
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(logTag, e);
        }
    }
}
