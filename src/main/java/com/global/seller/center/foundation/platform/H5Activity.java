/*
 * Shows a URL in a WebView under a title bar, taking both the title and the URL from the intent
 * extras that start() writes and onCreate reads. The title bar's back action just finishes the
 * activity.
 */
package com.global.seller.center.foundation.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

import app.resources.ResourceIds;

public class H5Activity extends AbsBaseActivity {

    private static final String TITLE_EXTRA = "k_title";
    private static final String URL_EXTRA = "k_url";

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = findViewById(ResourceIds.Id.title_bar);
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        titleBar.setTitle(title);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                H5Activity.this.finish();
            }
        });
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(URL_EXTRA, url);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.lyt_h5_container);
        // This runs after setContentView because it looks up the title bar from the inflated
        // layout.
        initTitleBar();

        WebView webView = findViewById(ResourceIds.Id.web_view);

        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled and pages may open windows on their own. Setting a plain
        // WebViewClient keeps link navigation inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }
}
