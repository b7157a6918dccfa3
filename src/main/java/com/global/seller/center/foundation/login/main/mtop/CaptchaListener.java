/*
 * Handles the response to a captcha request. On success it stores the returned session id in
 * LoginModule and in SessionStore under the current user id. It then decodes the module field into
 * a Bitmap and hands it to OnLoginCallback.onCaptchaSuccess on the UI thread. On error it passes
 * the code and message to onCaptchaFailure with a count of 0, and onDestroy clears the callback to
 * stop later delivery.
 */
package com.global.seller.center.foundation.login.main.mtop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import android.util.Base64;
import lib.seller.common.core.middleware.session.store.SessionStore;
import com.global.seller.center.middleware.core.context.AppContextHolder;

import org.json.JSONObject;

/**
 * 获取安全验证码监听
 */
public class CaptchaListener extends DegradeMtopListener {

    private OnLoginCallback mCallback;

    public CaptchaListener(OnLoginCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    @Override
    public void onResponseError(final String ret, final String errMsg, JSONObject data) {
        if (mCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked again on the UI thread, because onDestroy may clear
                    // it after the task was posted.
                    if (mCallback != null) {
                        mCallback.onCaptchaFailure(ret, 0, errMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String ret, String errMsg, JSONObject data) {
        String count = data.optString("errorCount");
        String module = data.optString("module");
        String sid = data.optString("sid");

        // The session id is stored before the image is decoded, so it is kept even if decoding
        // throws.
        LoginModule.getInstance().setSessionId(sid);
        SessionStore.saveSessionId(LoginModule.getInstance().getUserId(), sid);

        if (module != null) {
            // The module text is the image in Base64. The Bitmap is built on the
            // response thread, and only its delivery moves to the UI thread.
            byte[] bitmapArray = Base64.decode(module.getBytes(), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so the callback can
            // receive null.
            Bitmap captcha = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            if (mCallback != null) {
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onCaptchaSuccess(captcha);
                        }
                    }
                });
            }
        }
    }
}
