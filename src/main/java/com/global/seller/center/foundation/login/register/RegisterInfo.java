package com.global.seller.center.foundation.login.register;

/**
 * What the first registration step collected, handed on to the password step.
 */
public class RegisterInfo {
    public String country;
    public String countryCode;
    public String language;
    public String phoneNumber;
    public String verificationCode;
}
