/*
 * Serializable holder of a password reset answer, with success kept as a string.
 */
package com.global.seller.center.foundation.login.model;

import java.io.Serializable;

public class ApplyResetPwdItem implements Serializable {

    public String success;
    public String token;
    public String type;
    public String verifyUrl;
}
