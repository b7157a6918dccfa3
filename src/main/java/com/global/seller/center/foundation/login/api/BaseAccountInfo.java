/*
 * Serializable holder for an account's login type and login account string, with plain accessors.
 * AccountInfo extends it for the multi-account records.
 */
package com.global.seller.center.foundation.login.api;

import java.io.Serializable;

public class BaseAccountInfo implements Serializable {
    private String loginType;//登录类型
    private String loginAccount;//账号

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
