package com.global.seller.center.foundation.login.newuser.auth.google;

/**
 * Receives the Google sign-in token, with the page it is tracked for.
 */
public interface OnGoogleTokenReceivedListener {

    void onGoogleTokenReceived(String uid, String token, long time);

    String getUTPageName();

    String getUTSpm();
}
