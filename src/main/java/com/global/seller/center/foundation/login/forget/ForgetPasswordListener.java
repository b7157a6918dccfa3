/*
 * Passes the result of a forgot-password request to an OnForgetCallback on the UI thread. An error
 * becomes onForgetFailure with the response code and message, and a success becomes
 * onForgetSuccess; the response data is never read.
 */
package com.global.seller.center.foundation.login.forget;

import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import com.global.seller.center.middleware.core.context.AppContextHolder;

import org.json.JSONObject;

/**
 * Description 忘记密码回调监听
 */
public class ForgetPasswordListener extends DegradeMtopListener {

    private OnForgetCallback mCallback;

    public ForgetPasswordListener(OnForgetCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onResponseError(final String ret, final String errMsg, JSONObject data) {
        // The task is posted even when no callback is set, and the null check happens on the UI
        // thread when it runs.
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onForgetFailure(ret, errMsg);
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(String ret, String errMsg, JSONObject data) {
        if (mCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again because it is read at run time, not at posting
                    // time.
                    if (mCallback != null) {
                        mCallback.onForgetSuccess();
                    }
                }
            });
        }
    }
}
