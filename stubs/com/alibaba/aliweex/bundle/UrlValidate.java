// Stand-in for the AliWeex engine SDK (outside code that no registry serves): checks a bundle address.
package com.alibaba.aliweex.bundle;

import android.net.Uri;

public class UrlValidate {
    /** Whether url is an http(s) address with a host. */
    public static boolean isValid(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
    }
}
