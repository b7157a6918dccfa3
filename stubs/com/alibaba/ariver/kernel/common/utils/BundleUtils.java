package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

/** Stand-in for the mini-app container kernel (ariver) SDK: BundleUtils, with what the app calls. */
public class BundleUtils {
    public static boolean getBoolean(Bundle bundle, String string, boolean flag) {
        return false;
    }
    public static Object getDouble(Bundle bundle, String string, int value) {
        return null;
    }
    public static int getInt(Bundle bundle, String string, int value) {
        return 0;
    }
    public static Object getLong(Bundle bundle, String string) {
        return null;
    }
    public static <R> R getParcelable(Bundle bundle, String string) {
        return null;
    }
    public static String getString(Bundle bundle, String string) {
        return null;
    }
    public static String getString(Bundle bundle, String string, String string2) {
        return null;
    }
    public static Object toJSONObject(Bundle bundle) {
        return null;
    }
}
