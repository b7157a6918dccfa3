/*
 * Holds an access token and its expiry time, and treats the token as failed when the string is
 * empty or expirationTime is at or before TimeUtils.now().
 */
package com.taobao.windmill.bundle.wopc.model;

import android.text.TextUtils;

import trace.TimeUtils;

import java.io.Serializable;

public class WopcAccessToken implements Serializable {

    public String accessToken;
    public long expirationTime;

    public boolean isFailure() {
        return TextUtils.isEmpty(accessToken) || expirationTime <= TimeUtils.now();
    }
}
