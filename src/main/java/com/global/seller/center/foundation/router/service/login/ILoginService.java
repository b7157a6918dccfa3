/*
 * ARouter provider contract for login and stored accounts. login, autoLogin and switchAccount
 * report through a ServiceResultListener, and other calls return their answer directly or nothing.
 * Account records are looked up and removed by seller id and are typed only as Object.
 */
package com.global.seller.center.foundation.router.service.login;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

public interface ILoginService extends IProvider {
    void login(ServiceResultListener listener);

    void autoLogin(ServiceResultListener listener);

    /**
     * 判断是否登录
     */
    boolean isLogin();

    /**
     * 更新账号信息
     */
    void updateLoginAccount(Context context, String sellerId, String token);

    /**
     * 注销
     */
    void logout(String identifier);

    void switchAccount(@NonNull String sellerId ,@NonNull Object appAccountInfo, ServiceResultListener listener);

    /** 查询所有账号 */
    Object getAllAccountInfos();

    /** 查询某个账号信息 */
    Object getAccountInfo(String sellerId);

    /**
     * 重置账号为未登录状态
     */
    void resetLoginStatus();

    /**
     * 判断登录Cookie是否有效
     */
    boolean isLoginCookieValid();

    boolean removeAllAccountInfos();

    boolean removeAccountInfo(String sellerId);


    /**
     * Unlike login, this takes no listener; shopId and the account object are both marked
     * non-null.
     */
    void dispatchLoginSuccess(@NonNull String shopId, @NonNull Object appAccountInfo);

    IRemoteLoginAdapter getMtopLoginAdapter();
}
