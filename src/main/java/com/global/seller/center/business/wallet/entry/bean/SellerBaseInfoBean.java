/*
 * Holds a seller's account type, contact email, nation code, phone, full name and the policy and
 * user-term URLs as a serializable bean with plain accessors.
 */
package com.global.seller.center.business.wallet.entry.bean;

import java.io.Serializable;

public class SellerBaseInfoBean implements Serializable {
    /**
     * Left at 0 when never set, since int fields default to zero.
     */
    private int accountType;
    /**
     * Every string field starts as an empty string, so getters return "" rather than null unless a
     * setter passes null.
     */
    private String email = "";
    private String nationCode = "";
    private String phone = "";
    private String fullName = "";
    /**
     * Stored as given; no URL check is done on set.
     */
    private String policyUrl = "";
    private String userTermUrl = "";

    public int getAccountType() {
        return this.accountType;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getNationCode() {
        return this.nationCode;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPolicyUrl() {
        return this.policyUrl;
    }

    public String getUserTermUrl() {
        return this.userTermUrl;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void setUserTermUrl(String userTermUrl) {
        this.userTermUrl = userTermUrl;
    }
}
