package com.global.seller.center.middleware.core.utils;

/**
 * Screen sizes and dp conversion; the kit's DisplayUtils, with a float variant.
 */
public class DisplayUtils extends com.global.seller.center.middleware.kit.utils.DisplayUtils {

    public static float dpFloatToPx(float dpValue) {
        return dpValue * getDisplayMetrics().density;
    }
}
