package com.taobao.pha.core.ui.view;

import android.content.Intent;
import android.os.Handler;

/** Stand-in for the progressive hybrid app container (pha) SDK: IWebView, with what the app calls. */
public interface IWebView {
    default void addJavascriptInterface(Handler.Callback callback, String string) {
    }
    default void destroy() {
    }
    default String getUserAgentString() {
        return null;
    }
    default Object getView() {
        return null;
    }
    default void injectJsEarly(String string) {
    }
    default void loadUrl(String string, Object arg) {
    }
    default void onActivityResult(int value, int value2, Intent intent) {
    }
    default void onPause() {
    }
    default void onResume() {
    }
    default void setUserAgentString(String string) {
    }
}
