package com.zalnotra.android.share.utils;

import android.os.SystemClock;

public class TouchUtils {

    private static long lastClickTime;

    /** False for a click that comes within intervalMillis of the last accepted one. */
    public static boolean checkClickEvent(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMillis) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
