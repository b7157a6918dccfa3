package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container kernel (ariver) SDK: StatusBarUtils, with what the app calls. */
public class StatusBarUtils {
    public static Object getStatusBarHeight(Object arg) {
        return null;
    }
    public static boolean isConfigSupport() {
        return false;
    }
}
