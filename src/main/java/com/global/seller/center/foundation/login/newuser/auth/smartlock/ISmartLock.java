/*
 * The smart-lock contract used by the login screens: start credential or phone retrieval, save a
 * credential, and route activity results back so picked values reach an OnSmartLockListener.
 */
package com.global.seller.center.foundation.login.newuser.auth.smartlock;

import android.content.Intent;

public interface ISmartLock {
    void retrieveCredential(OnSmartLockListener listener);

    boolean retrievePhoneCredential();

    void saveCredentialByAccount(String username, String password);

    void handleActivityResult(int requestCode, int resultCode, Intent data,
                              OnSmartLockListener listener);

    interface OnSmartLockListener {
        /**
         * In GoogleSmartLock, isCredential is true for a saved id and password, and false for a
         * phone hint, where the password is empty.
         */
        void onAutoFill(boolean isCredential, String username, String password);
    }
}
