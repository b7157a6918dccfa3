/*
 * Stored account record that keeps its own loginAccount and holds the Account as transient and
 * ignored by JSON both ways. After Java or JSON deserialization only lastLoginTime, loginAccount,
 * countryName and languageName remain. Country data flows between the account and the name: one
 * constructor writes a code derived from the name into the account, while the others derive the
 * name from the account's code and the language from CountryLocale's stored value.
 * copy2CommonAccountInfo converts the record into an AccountInfo.
 */
package com.global.seller.center.foundation.login.multi_account;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.global.seller.center.foundation.session.domain.Account;

import app.locale2.CountryLocale;

import java.io.Serializable;

/**
 * 账户登录信息，用于保存多账户登录信息
 *
 */
public class DrzAccountInfo implements Serializable {
    private long lastLoginTime;//上次登录时间

    /**
     * Excluded from both Java serialization and JSON output, so any code reading account must
     * allow for null.
     */
    @JSONField(serialize = false)
    private transient Account account;//账户信息
    private String loginAccount;
    private String countryName;//账号对应的国家
    private String languageName;//账号对应的语言

    @JSONField(deserialize = false, serialize = false)
    public Account getAccount() {
        return account;
    }

    /**
     * Prefers the live account's code. Without an account it derives the code from countryName,
     * which still survives serialization.
     */
    public String getCountryCode() {
        if (account != null) {
            return account.countryCode;
        } else {
            return CountryLocale.countryCodeFromName(countryName);
        }
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLanguageName() {
        return languageName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * Kept out of JSON in both directions, like getUserInfo and setAccount, so these
     * account-backed values are never written or expected on read.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getUserId() {
        return account != null ? account.userId : null;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getUserInfo() {
        return account != null ? account.getDrzUserInfo() : null;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * Needs a non-null account. loginType is always "password", and the login account is the
     * account's email, or its phone when the email is empty: email "" with phone "123" gives
     * "123". This record's own loginAccount is not used.
     */
    public AccountInfo copy2CommonAccountInfo() {
        AccountInfo accountInfo = new AccountInfo(this.account, this.account.email, this.countryName, this.languageName);
        accountInfo.setLastLoginTime(this.lastLoginTime);
        accountInfo.setLoginType("password");
        accountInfo.setLoginAccount(TextUtils.isEmpty(this.account.email) ? this.account.phone : this.account.email);
        return accountInfo;
    }

    /**
     * Needs a non-null account and overwrites that account's countryCode with the code for
     * countryName, changing the caller's object.
     */
    public DrzAccountInfo(Account account, String loginAccount, String countryName, String languageName) {
        this.account = account;
        this.loginAccount = loginAccount;
        this.countryName = countryName;
        this.account.countryCode = CountryLocale.countryCodeFromName(this.countryName);
        this.languageName = languageName;
    }

    public DrzAccountInfo() {
    }

    /**
     * Takes the login account from the account itself.
     */
    public DrzAccountInfo(Account account) {
        this(account.getDrzLoginAccount(), account);
    }

    public DrzAccountInfo(String loginAccount, Account account) {
        this.account = account;
        this.loginAccount = loginAccount;
        // Needs a non-null account; the language is whatever CountryLocale has stored for the
        // derived country name.
        this.countryName = CountryLocale.countryNameFromCode(account.countryCode);
        this.languageName = CountryLocale.getStoredValue(this.countryName);
    }

}
