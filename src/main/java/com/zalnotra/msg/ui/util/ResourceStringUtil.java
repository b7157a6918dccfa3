package com.zalnotra.msg.ui.util;

import android.content.Context;

public class ResourceStringUtil {

    /** The string resource, or "" when there is no context or no such resource. */
    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }
}
