/*
 * Converts a signup verification network response into calls on a CommonLoginCallback. A response
 * counts as success only when it holds an actionParameters object with a non-empty
 * tokenForRegister, and that token goes to onRegisterSuccess. An error response or any missing
 * piece goes to onLoginFailed. Every callback call, made with a null loginType, is wrapped in a
 * Runnable and handed to AppContext2.post.
 */
package com.global.seller.center.foundation.login.newuser.utils.integration;

import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import app.context.AppContext2;

import org.json.JSONObject;

public class SignupVerifyListenerImpl extends DegradeMtopListener {

    /**
     * Must not be null, because every posted Runnable calls it without a check.
     */
    private CommonLoginCallback mCallback;

    public SignupVerifyListenerImpl(CommonLoginCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onResponseError(final String retCode, final String msg, JSONObject jsonObject) {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onLoginFailed(null, retCode, msg);
            }
        });
    }

    @Override
    public void onResponseSuccess(final String retCode, String msg, JSONObject jsonObject) {
        // isNull is true both when the key is absent and when it holds JSON null.
        if (jsonObject == null || jsonObject.isNull("actionParameters")) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onLoginFailed(null, retCode, "token is empty");
                }
            });
            return;
        }
        JSONObject actionParams = jsonObject.optJSONObject("actionParameters");
        // Catches an actionParameters value that is present but not an object, such as a string,
        // for which optJSONObject returns null.
        if (actionParams == null) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onLoginFailed(null, retCode, "token is empty");
                }
            });
            return;
        }

        // optString yields "" when the key is absent; an empty token also fails.
        final String token = actionParams.optString("tokenForRegister");
        if (token.isEmpty()) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onLoginFailed(null, retCode, "token is empty");
                }
            });
            return;
        }

        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onRegisterSuccess(null, token);
            }
        });
    }
}
