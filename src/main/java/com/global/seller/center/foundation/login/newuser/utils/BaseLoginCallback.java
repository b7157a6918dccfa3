package com.global.seller.center.foundation.login.newuser.utils;

import com.global.seller.center.foundation.login.model.CommonLoginCallback;

/**
 * A login callback that only needs the outcome: the extra steps a login may ask for do nothing
 * unless a subclass handles them.
 */
public abstract class BaseLoginCallback implements CommonLoginCallback {

    @Override
    public void shouldSecondVerification(String verifyUrl, String account, String token) {
    }

    public void shouldSecondVerification(String account, String tokenType, String token, String redirectUrl) {
    }

    @Override
    public void shouldCompletePhone(String account, String token, String countryId) {
    }

    @Override
    public void shouldModifyPassword(String account, String token) {
    }

    @Override
    public void onRegisterSuccess(String account, String password) {
    }

    @Override
    public void shouldNcAuth(String account, String loginId) {
    }
}
