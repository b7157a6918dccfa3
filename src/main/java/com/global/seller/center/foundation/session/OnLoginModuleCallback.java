package com.global.seller.center.foundation.session;

/**
 * Told once the login module has read the stored session.
 */
public interface OnLoginModuleCallback {
    void onLoginReady();
}
