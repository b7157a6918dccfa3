/*
 * Plain holder of the seller's email, phone and phone prefix. Its one derived value joins prefix
 * and phone into a single display string.
 */
package com.sc.lazada.me.profile.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The signed-in seller's login contacts, as the member service returns them.
 */
public class UserInfo implements Serializable {
    private String email;
    private String phone;
    private String phonePrefixCode;
    /**
     * Defaults to true, so an object built without this field set reads as having a password.
     */
    private boolean hasPassword = true;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhonePrefixCode() {
        return phonePrefixCode;
    }

    public void setPhonePrefixCode(String phonePrefixCode) {
        this.phonePrefixCode = phonePrefixCode;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * "+65 91234567" from prefix "65" and phone "91234567"; null unless both are there.
     */
    public String getCompletePhone() {
        // TextUtils.isEmpty treats both null and "" as empty, so a prefix of "" gives null rather
        // than a partial value such as "+ 91234567".
        if (TextUtils.isEmpty(phonePrefixCode) || TextUtils.isEmpty(phone)) {
            return null;
        }
        // The stored parts are joined as they are, with no trimming or other formatting.
        return "+" + phonePrefixCode + " " + phone;
    }
}
