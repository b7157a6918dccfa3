package com.global.seller.center.foundation.login.register;

import java.io.Serializable;

/**
 * What the first registration step collected, handed on to the password step.
 */
public class RegisterInfo implements Serializable {
    public String country;
    public String countryCode;
    public String language;
    public String phoneNumber;
    public String verificationCode;
}
