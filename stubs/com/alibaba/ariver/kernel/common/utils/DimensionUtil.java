package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

/** Stand-in for the mini-app container kernel (ariver) SDK: DimensionUtil, with what the app calls. */
public class DimensionUtil {
    public static int dip2px(Context context, float value) {
        return 0;
    }
    public static Object px2dip(Context context, int value) {
        return null;
    }
}
