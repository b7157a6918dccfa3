package com.taobao.themis.pub_kit.utils;

import android.app.Activity;

/** Stand-in for the mini-app container (themis) SDK: PubInjectJs, with what the app calls. */
public class PubInjectJs {
    public static Object getSafeAreaHeightJS(Activity activity) {
        return null;
    }
    public static Object getTitleBarPosInjectJS(Activity activity) {
        return null;
    }
}
