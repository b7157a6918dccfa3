/*
 * Receives a token string through its single callback method.
 */
package com.global.seller.center.foundation.login.main;

public interface OnTokenCallback {

    void tokenCallback(String token);

}
