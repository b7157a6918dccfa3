package com.alibaba.ariver.jsapi.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: TBAccessToken, with what the app calls. */
public class TBAccessToken {
    public String accessToken;

    public TBAccessToken() {
    }
    public TBAccessToken(String string) {
    }
    public boolean isFailure() {
        return false;
    }
}
