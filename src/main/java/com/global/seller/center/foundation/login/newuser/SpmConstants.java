/*
 * Holds the tracking identifiers for each login screen and action. Every identifier is the same
 * prefix followed by a dot and a fixed suffix. The prefix is read once, from
 * AppContext2.getSecretKey(), when the class initializes.
 */
package com.global.seller.center.foundation.login.newuser;

import app.context.AppContext2;

public class SpmConstants {

    /**
     * All the constants below concatenate this value during the same static initialization.
     * Because they are static final, a later change to what AppContext2 returns does not affect
     * them.
     */
    public final static String SPM_PREFIX = AppContext2.getSecretKey();

    /**
     * The suffix is appended after a dot. A prefix P gives "P.loginnew_router". The other
     * constants follow the same pattern.
     */
    public final static String SPM_ROUTER = SPM_PREFIX + ".loginnew_router";

    public final static String SPM_ENTRY = SPM_PREFIX + ".loginnew_entry";

    public final static String SPM_OTP = SPM_PREFIX + ".loginnew_otp";

    public final static String SPM_OTP_VERIFY = SPM_PREFIX + ".loginnew_otp_verify";

    public final static String SPM_PASSWORD = SPM_PREFIX + ".loginnew_password";

    public final static String SPM_SET_PASSWORD = SPM_PREFIX + ".loginnew_setpw";

    public final static String SPM_CHANGE_PASSWORD = SPM_PREFIX + ".loginnew_changepw";

    public final static String SPM_FORGET_ENTRY = SPM_PREFIX + ".loginnew_forget_entry";

    public final static String SPM_FORGET_CHOOSE = SPM_PREFIX + ".loginnew_forget_choose";

    public final static String SPM_FORGET_VERIFY = SPM_PREFIX + ".loginnew_forget_verify";

    public final static String SPM_FORGET_RESET = SPM_PREFIX + ".loginnew_forget_reset";

    public final static String SPM_SECOND_CHOOSE = SPM_PREFIX + ".loginnew_second_choose";

    public final static String SPM_SECOND_VERIFY = SPM_PREFIX + ".loginnew_second_verify";

    public final static String SPM_BUYER = SPM_PREFIX + ".loginnew_buyer";

    public final static String SPM_FACEBOOK = SPM_PREFIX + ".loginnew_fb";

    public final static String SPM_GOOGLE = SPM_PREFIX + ".loginnew_google";

    /**
     * Unlike the others, this suffix has no "loginnew_" part.
     */
    public final static String SPM_SMART_LOCK = SPM_PREFIX + ".smart_lock";

    /**
     * The two buyer-login-check identifiers share the "loginnew_buyerlogincheck_" stem. They
     * differ only in the final login or create part.
     */
    public final static String SPM_BUYER_LOGIN_CHECK_LOGIN = SPM_PREFIX + ".loginnew_buyerlogincheck_login";

    public final static String SPM_BUYER_LOGIN_CHECK_CREATE = SPM_PREFIX + ".loginnew_buyerlogincheck_create";
}
