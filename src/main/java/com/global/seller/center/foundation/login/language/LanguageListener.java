/*
 * Receives the response to a language request and discards it, since both the error and success
 * handlers do nothing.
 */
package com.global.seller.center.foundation.login.language;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

public class LanguageListener extends AbsMtopListener {
    @Override
    public void onResponseError(String ret, String errMsg, JSONObject data) {

    }

    @Override
    public void onResponseSuccess(String ret, String errMsg, JSONObject data) {

    }
}
