/*
 * Non-instantiable holder whose single check allows video shooting only on API level 19 (KitKat)
 * and above.
 */
package com.zalnotra.android.videoproduction.utils;

import android.os.Build;

public class VideoShootCompat {
    private VideoShootCompat() {
        throw new AssertionError("No instances.");
    }

    public static boolean videoShootingEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
