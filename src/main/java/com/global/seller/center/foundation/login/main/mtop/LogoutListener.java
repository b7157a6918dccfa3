/*
 * Forwards a logout response on the UI thread to the callback given to the constructor, kept in a
 * field inherited from AbsMtopListener. Only a successful response also clears the local login
 * through LoginModule; an error leaves it in place.
 */
package com.global.seller.center.foundation.login.main.mtop;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;

import com.global.seller.center.middleware.core.context.AppContextHolder;

import org.json.JSONObject;

public class LogoutListener extends AbsMtopListener {

    public LogoutListener(OnLazadaMtopCallback lazadaCallback) {
        this.mLazadaCallback = lazadaCallback;
    }

    @Override
    public void onResponseError(final String ret, final String errMsg, JSONObject data) {
        if (mLazadaCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(ret, errMsg);
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(String ret, String errMsg, JSONObject data) {

        if (mLazadaCallback != null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success the callback gets null, so no response data reaches it.
                    mLazadaCallback.onResponseSuccess(null);
                }
            });
        }

        // This runs on the calling thread right after posting, without waiting for the posted
        // callback.
        LoginModule.getInstance().logout();
    }
}
