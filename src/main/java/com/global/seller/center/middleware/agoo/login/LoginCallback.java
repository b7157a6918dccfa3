package com.global.seller.center.middleware.agoo.login;

/**
 * Told when a user has signed in and before one signs out.
 */
public interface LoginCallback {
    void onPostLogin(String userId);

    void onPreLogout(String userId);
}
