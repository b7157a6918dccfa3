package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

/** Stand-in for the mini-app container kernel (ariver) SDK: UrlUtils, with what the app calls. */
public class UrlUtils {
    public static String getHash(String string) {
        return null;
    }
    public static Object getParam(Uri uri, String string, Object arg) {
        return null;
    }
    public static String mergeUrl(String string, String string2) {
        return null;
    }
    public static Uri parseUrl(String string) {
        return null;
    }
}
