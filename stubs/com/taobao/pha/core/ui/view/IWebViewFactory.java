package com.taobao.pha.core.ui.view;

import android.app.Activity;

/** Stand-in for the progressive hybrid app container (pha) SDK: IWebViewFactory, with what the app calls. */
public interface IWebViewFactory {
    default IWebView createWebView(Activity activity, String string, Object arg) {
        return null;
    }
}
