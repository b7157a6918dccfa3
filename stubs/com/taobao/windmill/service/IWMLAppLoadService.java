/*
 * Each default method does nothing or returns null, and ErrorInfo's constructors ignore their
 * arguments, leaving every field null.
 */
package com.taobao.windmill.service;

import android.view.View;
import com.taobao.windmill.bundle.container.core.BaseActivity;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLAppLoadService, with what the app calls. */
public interface IWMLAppLoadService {
    default View getErrorView(Object arg, Object arg2) {
        return null;
    }
    default void hideAppLoading(BaseActivity baseActivity) {
    }
    default void onAppLoadError(BaseActivity baseActivity, BaseActivity baseActivity2, Object arg) {
    }
    default void onRenderSuccess(BaseActivity baseActivity) {
    }
    default void showAppLoading(BaseActivity baseActivity, BaseActivity baseActivity2) {
    }
    default void updateAppLoading(BaseActivity baseActivity, BaseActivity baseActivity2) {
    }

    public static class ErrorInfo {
        public Object buttonNavUrl;
        public Object buttonText;
        public Object buttonUrl;
        public Object errorCode;
        public Object errorMsg;
        public Object subtitle;
        public Object title;

        public ErrorInfo() {
        }
        public ErrorInfo(String string, String string2, String string3, String string4, String string5) {
        }
    }
}
