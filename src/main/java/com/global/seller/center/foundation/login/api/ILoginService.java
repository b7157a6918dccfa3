/*
 * Login service contract that the router provides as an IProvider. It covers explicit and
 * automatic login, logout by account group, account switching, stored per-account info and
 * security data, and a login adapter for the network layer. It also hands out the Bio service.
 * Account info is typed as Object, so callers must cast to the concrete record type they stored.
 */
package com.global.seller.center.foundation.login.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

/**
 * 登录服务接口
 */
public interface ILoginService extends IProvider {

    /**
     * 主动触发登录操作
     *
     * @param iServiceResultListener 登录结果监听器
     */
    void login(IServiceResultListener iServiceResultListener);

    /**
     * 自动登录
     *
     * @param listener 登录结果监听器
     */
    void autoLogin(IServiceResultListener listener);

    /**
     * 更新用户语言的登录的方法
     */
    void updateLoginAccountLanguage(Context context, String loginAccount, String languageName);

    /**
     * 更新用户国家的登录的方法
     */
    void updateLoginAccount(Context context, String loginAccount, String countryName);

    /**
     * 主动退出登录操作
     */
    void logout(String accountGroup);

    /**
     * 切换账号时的登录操作
     */
    void switchAccount(String account, Object accountInfo, IServiceResultListener listener);

    void resetLoginStatus();

    /**
     * 判断是否已经登录
     *
     * @return true-已登录；false-未登录
     */
    boolean isLogin();

    /**
     * Checked separately from isLogin, so a session can report logged in while its cookie is no
     * longer valid.
     */
    boolean isLoginCookieValid();

    boolean saveAccountSecurity(String loginAccount, String security);


    /**
     * Looked up by the login account string; the return value must be cast by the caller.
     */
    Object getAccountInfo(String loginAccount);

    Object getAllAccountInfos();

    void migrateAccountInfo();

    IRemoteLoginAdapter getMtopLoginAdapter();

    void dispatchLoginSuccess(String loginAccount, Object accountInfo);

    /**
     * The boolean reports whether the removal succeeded, as with removeAllAccountInfos.
     */
    boolean removeAccountInfo(String loginAccount);

    boolean removeAllAccountInfos();

    IBioService getBioService();
}
