package com.taobao.message.kit.provider;

import androidx.annotation.NonNull;

/**
 * 依赖登陆信息
 */
public interface LoginProvider {
    /**
     * 判断是否已经登录
     *
     * @return true/false
     */
    boolean isLogin(String identify);

    /**
     * 判断session是否有效
     *
     * @return true/false
     */
    boolean checkSessionValid(String identify);

    /**
     * 获取当前用户id
     *
     * @return userId
     */
    String getUserId(String identify);

    /**
     * 获取指定用户 主账号id
     *
     * @param identify
     * @return
     */
    String getMasterUserId(String identify);

    /**
     * 申明唯一账号登陆
     *
     * @return
     */
    String getIdentifier();

    /**
     * 获取当前用户昵称
     *
     * @return nick
     */
    String getNick(String identify);

    /**
     * 显示登录界面
     *
     * @param showToast true/false
     */
    void login(boolean showToast);

    /**
     * 获取当前账号的等级
     *
     * @param identify
     * @return
     */
    @NonNull
    int getAccountType(String identify);

    /**
     * 获取当前账号的SellerId
     *
     * @param identify
     * @return
     */
    String getSellerId(String identify);

    /**
     * 获取当前账号的国家码
     *
     * @return
     */
    String getCountryCode();
}
