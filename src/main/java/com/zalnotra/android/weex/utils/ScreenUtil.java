/*
 * Reads the screen's width and height in pixels from the context's resource display metrics, as
 * static lookups that keep no state.
 */
package com.zalnotra.android.weex.utils;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
