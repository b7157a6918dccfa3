package com.alibaba.ariver.app.api.ui.loading;

/** Stand-in for the mini-app container kernel (ariver) SDK: SplashUtils, with what the app calls. */
public class SplashUtils {
    public static boolean useSuperSplash(Object arg) {
        return false;
    }
}
