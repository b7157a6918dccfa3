// Stand-in for the analytics SDK (no registry serves it): Base64 (through Android's).
package com.alibaba.analytics.utils;

public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
