package com.alibaba.ariver.permission.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthProtocol, with what the app calls. */
public class AuthProtocol {
    public String getLink() {
        return null;
    }
}
