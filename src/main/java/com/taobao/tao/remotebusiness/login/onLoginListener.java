package com.taobao.tao.remotebusiness.login;

/**
 * Hears how a login started through {@link IRemoteLogin#login} ended.
 */
public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
