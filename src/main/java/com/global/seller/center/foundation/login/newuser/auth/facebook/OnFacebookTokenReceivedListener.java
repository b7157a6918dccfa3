package com.global.seller.center.foundation.login.newuser.auth.facebook;

/**
 * Receives the Facebook sign-in token, with the page it is tracked for.
 */
public interface OnFacebookTokenReceivedListener {

    void onFacebookTokenReceived(String uid, String token, long time);

    String getUTPageName();

    String getUTSpm();
}
