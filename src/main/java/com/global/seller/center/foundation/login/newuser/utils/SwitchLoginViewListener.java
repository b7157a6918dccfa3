package com.global.seller.center.foundation.login.newuser.utils;

/**
 * Told to switch the login screen between the password and the one-time-code form.
 */
public interface SwitchLoginViewListener {
    void switchOTPLogin(boolean isOpen);
}
