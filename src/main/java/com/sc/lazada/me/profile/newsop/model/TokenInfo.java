/*
 * Plain holder of a verification token and its type, with no logic of its own.
 */
package com.sc.lazada.me.profile.newsop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A verification token and the change type it was issued for.
 */
public class TokenInfo implements Serializable {
    private String token;
    /**
     * fastjson also fills this field from a "tokenType" key when parsing, so either key name in
     * the JSON sets the type.
     */
    @JSONField(alternateNames = {"tokenType"})
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
