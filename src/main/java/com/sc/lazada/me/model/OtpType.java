/*
 * One OTP verification option: its type and the phone or email account it targets.
 */
package com.sc.lazada.me.model;

import java.io.Serializable;

public class OtpType implements Serializable {
    public String type;
    public String nationCode;
    public String phone;
    public String email;
    public String verifyAccount;
}
