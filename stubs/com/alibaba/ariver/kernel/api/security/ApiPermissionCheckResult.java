package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: ApiPermissionCheckResult, with what the app calls. */
public class ApiPermissionCheckResult {
    public static final String ALLOW = "allow";
    public static final com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult DENY = new ApiPermissionCheckResult();
    public static final String IGNORE = "ignore";

    public boolean isSuccess() {
        return false;
    }
}
