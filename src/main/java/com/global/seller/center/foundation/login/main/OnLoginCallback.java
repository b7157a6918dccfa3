package com.global.seller.center.foundation.login.main;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The steps of a sign-in as the login requests report them to the screen.
 */
public interface OnLoginCallback {

    void onLoginSuccess();

    void onLoginFailure(String retCode, int errorCount, int leftCount, String msg);

    void onOpenSecureCaptcha();

    void onCaptchaSuccess(Bitmap bitmap);

    void onCaptchaFailure(String retCode, int errorCount, String msg);

    void onGoToRegister(String registerUrl);

    void onCountrySuccess(List<String> countries);
}
