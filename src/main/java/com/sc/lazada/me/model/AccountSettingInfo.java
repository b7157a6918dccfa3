/*
 * Plain data holder for the account's nation code, phone, email, password state and OTP
 * verification options, with getters and setters and no logic.
 */
package com.sc.lazada.me.model;

import java.util.List;

public class AccountSettingInfo {

    private String nationCode;
    private String phone;
    private String email;
    /**
     * Stays null until setOtpTypes is called, so readers must handle null.
     */
    private List<OtpType> otpTypes;
    /**
     * Phone visibility and editability default to true, so they stay on unless a setter turns them
     * off; hasPassword defaults to false.
     */
    private boolean phoneVisible = true;
    private boolean phoneEditable = true;
    private boolean hasPassword;
    public String getEmail() {
        return email;
    }

    public String getNationCode() {
        return nationCode;
    }

    public List<OtpType> getOtpTypes() {
        return otpTypes;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }
    public boolean isPhoneEditable() {
        return phoneEditable;
    }

    public boolean isPhoneVisible() {
        return phoneVisible;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setOtpTypes(List<OtpType> otpTypes) {
        this.otpTypes = otpTypes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneEditable(boolean phoneEditable) {
        this.phoneEditable = phoneEditable;
    }

    public void setPhoneVisible(boolean phoneVisible) {
        this.phoneVisible = phoneVisible;
    }
}
