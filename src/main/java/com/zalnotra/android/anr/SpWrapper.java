package com.zalnotra.android.anr;

import android.content.SharedPreferences;

/**
 * The preferences the app's contexts hand out. Mode 1 is the application's, 2 an activity's; both get the
 * platform's preferences as they are.
 */
public class SpWrapper {

    public static SharedPreferences getSharedPreferences(SharedPreferences sp, String name, int mode) {
        return sp;
    }
}
