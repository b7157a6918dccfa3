package com.sc.lazada.me.profile.widget;

/**
 * Hears the steps of sending and checking a verification code.
 */
public interface SmsCodeCallback {

    /** The account the code is sent to. */
    String beforeSendRequireAccount();

    void onSending();

    void onSendSmsSuccess();

    void onSendSmsFailed(String code, String msg);

    void onChecking();

    void onVerifying();

    void onVerifyFailed(String code, String msg);

    void onVerifySuccess(String token);
}
