package com.zalnotra.android.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class LazSafeParseUtil {

    /** The colour of a "#RRGGBB"-style string, or the default when it is empty or no colour. */
    public static int parseColor(String color, int defaultValue) {
        if (TextUtils.isEmpty(color)) {
            return defaultValue;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
