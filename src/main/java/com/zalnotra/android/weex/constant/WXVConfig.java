/*
 * Two mutable static URL scheme strings, http and https, that any code can read or reassign at
 * runtime.
 */
package com.zalnotra.android.weex.constant;

public class WXVConfig {

    public static String BRIDGE_SCHEME = "http";
    public static String REQUEST_SCHEME = "https";
}
