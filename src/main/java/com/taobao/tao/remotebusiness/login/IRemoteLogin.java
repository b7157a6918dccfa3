package com.taobao.tao.remotebusiness.login;

/**
 * The app's login, as the gateway layer asks it for the session and starts it.
 */
public interface IRemoteLogin {
    a_2 getLoginContext();

    boolean isLogining();

    boolean isSessionValid();

    void login(onLoginListener listener, boolean showLoginUI);
}
