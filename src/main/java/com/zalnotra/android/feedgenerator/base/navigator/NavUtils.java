/*
 * Static helpers that UTF-8 URL-decode and encode strings, returning "" for null or empty input.
 * Encoding is form style, so a space becomes "+", and decoding turns "+" back into a space.
 */
package com.zalnotra.android.feedgenerator.base.navigator;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class NavUtils {
    public static String utf8Decode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return URLDecoder.decode(str, "UTF-8");
    }

    public static String utf8Encode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return URLEncoder.encode(str, "UTF-8");
    }
}
