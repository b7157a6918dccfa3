/*
 * Login callback whose overridden outcome hooks each do one thing: hide the activity's loading
 * indicator. Subclasses call super first, so the indicator is gone before they navigate or show
 * messages.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;

public class LoadingLoginCallback extends BaseLoginCallback {
    /**
     * May be null; each hook checks it before use, and subclasses reuse this field as their
     * context.
     */
    public LazLoginBaseActivity activity;

    public LoadingLoginCallback(LazLoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginFailed(String account, String errorCode, String errorMsg) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    @Override
    public void onLoginSuccess(String account) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    @Override
    public void onRegisterSuccess(String account, String token) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    @Override
    public void shouldModifyPassword(String account, String token) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    @Override
    public void shouldCompletePhone(String account, String loginType, String token) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }


    /**
     * Outcomes that lead to a further step, such as captcha here, hide the loading indicator just
     * as success and failure do.
     */
    @Override
    public void shouldNcAuth(String account, String token) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    @Override
    public void shouldSecondVerification(String account, String tokenType, String token, String redirectUrl) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

}
