package com.global.seller.center.foundation.login;

/**
 * What the sign-in page keeps while it is away: the email typed in and whether the verification
 * field was showing. A successful sign-in clears both.
 */
public class LoginCache {

    public static String savedEmail = "";

    public static boolean verificationRequired;
}
