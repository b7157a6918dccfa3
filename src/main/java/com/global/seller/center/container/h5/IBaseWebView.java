/*
 * Common web view contract over WindVane's IWVWebView, so fragments can drive either engine the
 * same way: loading, lifecycle, client wiring, history and activity results. getSelf returns the
 * actual View to place in a layout, and H5Activity calls back to walk web history before popping
 * fragments.
 */
package com.global.seller.center.container.h5;

import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;
import android.view.ViewParent;

public interface IBaseWebView extends IWVWebView {
    @Override
    void loadUrl(String url);

    void loadUrl(String url, boolean isSyncCookie);

    void setWvUIModel(WVUIModel uiModel);

    void setVisibility(int visibility);

    View getSelf();

    void destroy();

    void removeAllViews();

    void onPause();

    void onResume();

    ViewParent getParent();

    void setWebChromeClient(IBaseWebChromeClient client);

    void setWebViewClient(IBaseWebViewClient client);

    WVUIModel getWvUIModel();

    boolean isAttachedToWindow();

    void onActivityResult(int requstCode, int resultCode, Intent data);

    void clearHistory();

    /** Goes back in the page's history; false when there is nothing to go back to. */
    boolean back();
}
