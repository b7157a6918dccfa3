/*
 * Callback receiving a login outcome: the account on success, or an error code with two messages.
 */
package com.global.seller.center.foundation.login.model;

public interface BaseLoginCallback {

    void onLoginSuccess(String account);

    void onLoginFailed(String errorCode, String englishMessage, String localMessage);
}
