package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

/** Stand-in for the mini-app container kernel (ariver) SDK: UrlUtils, plain URL parts. */
public class UrlUtils {
    public static Uri parseUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getHash(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getFragment();
    }

    public static String getParam(Uri uri, String key, String defaultValue) {
        if (uri == null || !uri.isHierarchical()) {
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defaultValue : value;
    }

    /** The path resolved against the base URL, as a browser resolves a relative link. */
    public static String mergeUrl(String baseUrl, String path) {
        if (baseUrl == null || path == null) {
            return path;
        }
        try {
            return java.net.URI.create(baseUrl).resolve(path).toString();
        } catch (IllegalArgumentException e) {
            return path;
        }
    }
}
