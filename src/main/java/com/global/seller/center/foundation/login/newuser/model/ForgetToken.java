package com.global.seller.center.foundation.login.newuser.model;

import java.io.Serializable;

/**
 * The token that the forgotten-password check returns, for the account and way it was verified.
 */
public class ForgetToken implements Serializable {
    public String account;
    public String token;
    public String verifyType;
}
