package com.global.seller.center.foundation.login.forget;

/**
 * The result of a forgotten-password request.
 */
public interface OnForgetCallback {

    void onForgetSuccess();

    void onForgetFailure(String code, String message);
}
