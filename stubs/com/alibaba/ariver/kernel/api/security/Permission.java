package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: Permission, with what the app calls. */
public class Permission {
    public String authority() {
        return null;
    }
}
