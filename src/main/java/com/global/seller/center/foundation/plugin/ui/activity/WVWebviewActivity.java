/*
 * Shows one web page in a WindVane web view under a title bar. start packs the title and URL into
 * an Intent, and onCreate reads them back, sets up the title bar and web view, then either loads
 * the URL or closes when it is empty. The chrome client copies the page's own title into the bar
 * only when the caller passed none. Back presses walk web history before leaving, and the
 * lifecycle callbacks pause, resume and finally detach and destroy the web view.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

import lib.app.base.shared.foundation.plugin.R;

public class WVWebviewActivity extends AbsBaseActivity {
    /**
     * Extra keys written by start and read back in onCreate.
     */
    private static final String KEY_TITLE = "k_title";
    private static final String KEY_URL = "k_url";
    private WVWebView webView;
    private CoTitleBar titleBar;
    /**
     * An empty title lets MyWebChromeClient show the page title instead.
     */
    private String url, title;

    /**
     * Needs setContentView to have run, since it looks the bar up by id; its back arrow closes the
     * screen at once, unlike the system back key, which first walks web history.
     */
    private void initTitleBar() {
        setStatusBarTranslucent();
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        webView = (WVWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWVWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));

    }

    public static void start(Context activity, String pageTitle, String loadUrl) {
        Intent starter = new Intent(activity, WVWebviewActivity.class);
        starter.putExtra(KEY_TITLE, pageTitle);
        starter.putExtra(KEY_URL, loadUrl);
        // A Context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(activity instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(starter);
    }


    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.back();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvwebview);

        // The title is read before initTitleBar, which shows it.
        title = getIntent().getStringExtra(KEY_TITLE);
        initTitleBar();
        initWebView();

        url = getIntent().getStringExtra(KEY_URL);
        // A missing or empty URL closes the screen without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    public class MyWVWebViewClient extends WVWebViewClient {
        public MyWVWebViewClient(Context context) {
            super(context);
        }


    }

    public class MyWebChromeClient extends WVWebChromeClient {


        public MyWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);

            // Only fills the bar when the caller gave no title, so a passed title is never
            // replaced by the page's.
            if (titleBar != null && TextUtils.isEmpty(title)) {
                titleBar.setTitle(s);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The view is hidden, emptied, detached, pointed at a blank page and destroyed, then
        // nulled so the null checks in onPause, onResume and onBackPressed skip it afterwards.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        // Any exception from the base class teardown is caught and dropped.
        try {
            super.onDestroy();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the base class pause runs.
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) webView.onResume();
        super.onResume();
    }
}
