package com.zalnotra.android.feedgenerator.utils;

import android.app.Activity;

import com.zalnotra.android.uiutils.StatusbarHelper;

/**
 * Status-bar helpers of the picker pages: a transparent bar that the content draws under, and its
 * icon mode.
 */
public class SysUtils {

    public static void setStatusBar(Activity activity) {
        StatusbarHelper.setStatusBarFullTransparent(activity.getWindow());
    }

    public static boolean setStatusBarMode(Activity activity, boolean darkMode) {
        return StatusbarHelper.setStatusBarMode(activity, darkMode);
    }
}
