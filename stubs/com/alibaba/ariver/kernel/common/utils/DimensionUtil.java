package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

/** Stand-in for the mini-app container kernel (ariver) SDK: DimensionUtil, dp and px by the display density. */
public class DimensionUtil {
    private static float density(Context context) {
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * density(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }
}
