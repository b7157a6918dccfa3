/*
 * Null-tolerant string and collection checks, mostly thin wrappers over TextUtils, plus a
 * blank-or-"null" test and an http(s) prefix test.
 */
package com.zalnotra.android.share.utils;

import android.text.TextUtils;

import java.util.Collection;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** True for null, empty, blank, or the text "null". */
    public static boolean isNull(String str) {
        // Trims before comparing, so " NULL " and "   " both count as null.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String toString(Object obj) {
        // Null gives "" rather than the text "null" that String.valueOf would produce.
        return obj == null ? "" : String.valueOf(obj);
    }

    public static boolean startWithHTTPProtocol(String url) {
        return url != null && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
    }
}
