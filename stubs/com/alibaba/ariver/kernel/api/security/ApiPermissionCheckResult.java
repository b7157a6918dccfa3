package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: ApiPermissionCheckResult, with what the app calls. */
public enum ApiPermissionCheckResult {
    DENY, ALLOW, IGNORE;
    public boolean isSuccess() {
        return false;
    }
}
