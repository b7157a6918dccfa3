/*
 * Reports whether a tap comes less than 700 ms after the last accepted tap; the static timestamp
 * is shared by every caller and moves only when a tap is accepted.
 */
package com.zalnotra.android.feedgenerator.utils;

public class CommonClickUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 700) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
