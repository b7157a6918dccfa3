/*
 * Maps the older parameterless IRemoteLogin calls onto source-aware ones. Each deprecated method
 * forwards to its abstract counterpart with a null source. Subclasses therefore implement only the
 * four source-taking methods, and those methods must accept null.
 */
package com.taobao.tao.remotebusiness.login;

import androidx.annotation.Nullable;

public abstract class AbstractRemoteLogin implements IRemoteLogin {
    /**
     * @deprecated 请使用{@link #loginContextFor(String source)}代替.
     */
    @Deprecated
    @Override
    public LoginContext getLoginContext() {
        return loginContextFor(null);
    }

    /**
     * @deprecated 请使用{@link #isLoggingIn(String source)}代替.
     */
    @Deprecated
    @Override
    public boolean isLogining() {
        return isLoggingIn(null);
    }
    /**
     * @deprecated 请使用{@link #checkSessionValid(String source)}代替.
     */
    @Deprecated
    @Override
    public boolean isSessionValid() {
        return checkSessionValid(null);
    }

    /**
     * @deprecated 请使用{@link #doLogin(String source, onLoginListener listener, boolean autoLogin)}代替.
     */
    @Deprecated
    @Override
    public void login(onLoginListener onLoginListener, boolean autoLogin) {
        // The listener and the autoLogin flag pass through unchanged; only the source is fixed to
        // null.
        doLogin(null, onLoginListener, autoLogin);
    }

    /**
     * 根据不同的source提供不同的登录链路
     */
    public abstract LoginContext loginContextFor(@Nullable String source);

    /**
     * 根据不同的source判断是否正在登录
     */
    public abstract  boolean isLoggingIn(@Nullable String source);

    /**
     * 根据不同的source分别验证session是否有效
     */
    public abstract boolean checkSessionValid(@Nullable String source);

    /**
     * 根据不同的source分别进行登录
     */
    public abstract void doLogin(@Nullable String source, onLoginListener onLoginListener, boolean autoLogin);

}
