/*
 * Wraps URLDecoder and URLEncoder with UTF-8 and returns an empty string for null or empty input.
 */
package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {

    public static String decodeUrl(String url) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return URLDecoder.decode(url, "UTF-8");
    }

    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // URLEncoder applies form encoding, so a space becomes '+', and the ':' and '/' of a whole
        // url are encoded too.
        return URLEncoder.encode(url, "UTF-8");
    }
}
