package com.global.seller.center.foundation.login.newuser.model;

import java.io.Serializable;

/**
 * A social sign-in waiting to be bound to a seller account.
 */
public class LoginBindInfo implements Serializable {
    public boolean isRegister;
    public String snsType;
    public String token;
    public String account;
    public String shopName;
    public String phone;
    public String email;
    public String avatarUrl;
    public String countryName;
    public String languageName;
}
