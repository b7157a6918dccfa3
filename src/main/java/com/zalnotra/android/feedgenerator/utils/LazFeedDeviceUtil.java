/*
 * Converts between dp and px using the display density of the global application, read once and
 * cached in a static field; the passed context is not used for it.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.content.Context;

public class LazFeedDeviceUtil {

    /**
     * -1 marks the density as not yet loaded.
     */
    private static float sDisplayDensity = -1;

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpVal * getDisplayDensity() + 0.5f);
    }

    public static float getDisplayDensity() {
        if (sDisplayDensity < 0) {
            sDisplayDensity = CommonUtils.getGlobalApplication().getResources().getDisplayMetrics().density;
        }
        return sDisplayDensity;
    }

    public static int px2dp(Context context, float pxVal) {
        return (int) (pxVal / getDisplayDensity() + 0.5f);
    }

}
