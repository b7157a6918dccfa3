/*
 * Copies each title the WebView reports into the toolbar given at construction, unless the page
 * asked to hide it. The choice reads the titleHidden query parameter of the view's original URL:
 * "1" suppresses the title, while any other value or none shows it. An empty title or a null
 * toolbar skips the update entirely.
 */
package com.zalnotra.android.weex.web;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.base.LazToolbar;
import com.uc.webview.export.WebView;

public class LazadaWVUCWebChromeClient extends WVUCWebChromeClient {

    private static final String TAG = "lzd.h5.WebChromeClient";

    private LazToolbar mToolbar;

    public LazadaWVUCWebChromeClient(LazToolbar toolbar, Context context) {
        super(context);
        this.mToolbar = toolbar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            if (mToolbar != null) {
                boolean showTitle = true;
                // showTitle starts true, so any parsing error is logged and the title is still
                // shown. For example, an opaque URL such as mailto:x makes getQueryParameter
                // throw.
                try {
                    if (view != null) {
                        String url = view.getOriginalUrl();
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            String val = uri.getQueryParameter("titleHidden");
                            // A URL ending in ?titleHidden=1 keeps the old toolbar title;
                            // ?titleHidden=0 or no parameter lets the new title replace it.
                            if (TextUtils.equals("1", val)) {
                                showTitle = false;
                            } else {
                                showTitle = true;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e(TAG, " get show title error:", e);
                }
                if (showTitle) {
                    mToolbar.setTitle(title);
                }
            }
        }
    }
}
