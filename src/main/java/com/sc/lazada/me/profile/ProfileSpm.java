/*
 * Holds the tracking spm strings for the profile pages, each built by joining a shared prefix to a
 * page-specific suffix.
 */
package com.sc.lazada.me.profile;

import app.context.AppContext2;

public class ProfileSpm {
    /**
     * Read once when the class is loaded, and every constant below begins with it.
     */
    public static final String spmPrefix = AppContext2.getSecretKey();
    public static final String accountSetting = spmPrefix + ".account_setting";
    public static final String sellerAccount = spmPrefix + ".seller_account";
    public static final String businessInfo = spmPrefix + ".business_info";
    public static final String bankAccount = spmPrefix + ".bank_account";

    /**
     * The verify page picks between these two by whether it is checking an email or a phone.
     */
    public static final String modifyPhoneVerify = spmPrefix + ".modify_phone_verify";
    public static final String modifyEmailVerify = spmPrefix + ".modify_email_verify";

    public static final String modifyEmail = spmPrefix + ".modify_email";
    public static final String modifyContactEmail = spmPrefix + ".modify_contact_email";

    public static final String modifyPhone = spmPrefix + ".modify_phone";
    public static final String modifyContactPhone = spmPrefix + ".modify_contact_phone";

    public static final String modifyPassword = spmPrefix + ".modify_password";

    public static final String modifyOther = spmPrefix + ".modify_other";

    public static final String modifyWhatsApp = spmPrefix + ".modify_whats_app";

}
