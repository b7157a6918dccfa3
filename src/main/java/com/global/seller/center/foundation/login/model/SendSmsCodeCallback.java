/*
 * Callback for sending an SMS code: a captcha request, success with the code length, or failure.
 */
package com.global.seller.center.foundation.login.model;

public interface SendSmsCodeCallback {
    void shouldNcAuth(String nc);

    void onSendSmsSuccess(int codeLength);

    void onSendSmsFailed(String errorCode, String message);
}
