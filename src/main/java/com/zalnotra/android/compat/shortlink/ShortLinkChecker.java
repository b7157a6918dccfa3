/*
 * Decides whether a URI is a short link: it needs an http-style scheme plus a host starting with
 * one of four fixed prefixes, the share and CPI hosts and their pre- variants.
 */
package com.zalnotra.android.compat.shortlink;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;

public class ShortLinkChecker {

    public static boolean isShortLink(Uri uri) {

        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();

        // startsWith("http") lets both http and https through.
        return !TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(scheme)
                && scheme.startsWith("http")&&(
                host.startsWith("s.lazada")
                        || host.startsWith("pre-s.lazada")
                        || host.startsWith("c.lazada")
                        || host.startsWith("pre-c.lazada"));

    }

    public static boolean isShortLink(String url) {
        boolean isShortLink = false;

        // Any exception while parsing the string is logged and the answer stays false.
        try {
            isShortLink = isShortLink(Uri.parse(url));

        } catch (Exception e) {

            LLog.e("Shortlink", "check need featch faild:", e);
        }
        return isShortLink;
    }
}
