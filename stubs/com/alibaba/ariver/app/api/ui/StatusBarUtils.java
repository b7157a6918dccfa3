package com.alibaba.ariver.app.api.ui;

import android.content.Context;

/** Stand-in for the mini-app container kernel (ariver) SDK: StatusBarUtils, with what the app calls. */
public class StatusBarUtils {
    /** The platform's status bar height in pixels, 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
    public static boolean isConfigSupport() {
        return false;
    }
}
