package com.alibaba.ariver.kernel.common.security;

/** Stand-in for the mini-app container kernel (ariver) SDK: SecurityUtils, with what the app calls. */
public class SecurityUtils {
    public static boolean checkUrlCanStartInPushWindow(String string) {
        return false;
    }
}
