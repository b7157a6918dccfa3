/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 20 dp at density 2.625
 * is 52.5, and adding 0.5 gives 53.
 */
package com.global.seller.center.globalui.xpopup.util;

import android.content.Context;

/**
 * Sizes for the popup views.
 */
public class XPopupUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
