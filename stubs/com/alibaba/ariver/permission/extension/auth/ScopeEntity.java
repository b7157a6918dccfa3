package com.alibaba.ariver.permission.extension.auth;

/** Stand-in for the mini-app container kernel (ariver) SDK: ScopeEntity, with what the app calls. */
public class ScopeEntity {
    public Object getScope() {
        return null;
    }
    public boolean isStatus() {
        return false;
    }
}
