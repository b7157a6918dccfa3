package com.global.seller.center.foundation.login.newuser.auth.facebook;

/**
 * Runs once the Facebook SDK has finished initialising.
 */
public interface OnFacebookInitialisedListener {

    void executeOnFBInit();
}
