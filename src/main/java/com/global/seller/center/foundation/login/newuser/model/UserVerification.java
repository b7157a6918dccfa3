package com.global.seller.center.foundation.login.newuser.model;

import java.io.Serializable;

/**
 * One way an account can be verified: its type and the (masked) account it goes to.
 */
public class UserVerification implements Serializable {
    public String type;
    public String account;
}
