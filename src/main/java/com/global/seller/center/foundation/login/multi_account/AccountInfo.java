/*
 * Serializable record of one stored account for multi-account login. It inherits the login type
 * and login account and adds last login time, email, country name, language name and the Account
 * object. The Account is marked JSONField(serialize = false), so a record written to JSON and read
 * back has no account, and getUserId then returns null.
 */
package com.global.seller.center.foundation.login.multi_account;

import com.alibaba.fastjson.annotation.JSONField;
import com.global.seller.center.foundation.login.api.BaseAccountInfo;
import com.global.seller.center.foundation.session.domain.Account;

import java.io.Serializable;

/**
 * 账户登录信息，用于保存多账户登录信息
 *
 */
public class AccountInfo extends BaseAccountInfo implements Serializable {
    private long lastLoginTime;//上次登录时间
    @JSONField(serialize = false)
    private Account account;//账户信息
    private String email;
    private String countryName;//账号对应的国家
    private String languageName;//账号对应的语言

    public Account getAccount() {
        return account;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguageName() {
        return languageName;
    }


    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Null when no Account is attached, for example after a JSON round trip.
     */
    public String getUserId() {
        return account != null ? account.userId : null;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Leaves lastLoginTime at 0 and the inherited login fields null; callers set them afterwards,
     * as copy2CommonAccountInfo does.
     */
    public AccountInfo(Account account, String email, String countryName, String languageName) {
        this.account = account;
        this.email = email;
        this.countryName = countryName;
        this.languageName = languageName;
    }

    /**
     * Empty instance whose fields are filled through the setters.
     */
    public AccountInfo() {
    }

}
