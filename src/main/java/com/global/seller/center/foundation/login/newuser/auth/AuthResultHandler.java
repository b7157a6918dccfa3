package com.global.seller.center.foundation.login.newuser.auth;

import android.content.Intent;

/**
 * Takes the activity result of a third-party sign-in (Google, Facebook) that a login screen
 * started.
 */
public interface AuthResultHandler {

    void deliverAuthResult(int requestCode, int resultCode, Intent data);
}
