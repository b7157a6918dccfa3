package com.alibaba.triver.alibaba.api.network;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class UrlResolver {
    public static String bundleType = "bundle";
    public static String fontType = "font";
    public static String imageType = "image";
    public static String linkType = "link";
    public static String othersType = "others";
    public static String requestType = "request";
    public static String videoType = "video";
    public static String webType = "web";

    // resolves the relative uri2 against the base uri into builder
    public static Uri.Builder buildUrl(Uri.Builder builder, Uri uri, Uri uri2) {
        // uri is the base and uri2 the relative url. The builder starts from uri2, so uri2's query
        // and fragment are kept. A relative url with its own authority takes only the base scheme.
        String authority = uri2.getAuthority();
        if (authority != null) {
            builder.scheme(uri.getScheme());
        } else {
            builder.encodedAuthority(uri.getEncodedAuthority());
            authority = uri.getScheme();
            builder.scheme(authority).path(null);
            authority = uri2.getPath();
            // The path is non-empty when called from resolveUrl, which returns earlier for an
            // empty path.
            if (authority.startsWith("/")) {
                builder.appendEncodedPath(uri2.getEncodedPath().substring(1));
            } else {
                List pathSegments = uri.getPathSegments();
                int size = pathSegments.size();
                int i = 0;
                // Drops the base's last segment unless its path ends with "/". For example, base
                // /a/b/c.html with img/x.png gives /a/b/img/x.png. ".." segments are not
                // collapsed.
                if (!uri.getPath().endsWith("/")) {
                    size--;
                }
                while (i < size) {
                    builder.appendEncodedPath((String) pathSegments.get(i));
                    i++;
                }
                builder.appendEncodedPath(uri2.getEncodedPath());
            }
        }
        return builder;
    }

    /**
     * str is the base url, str2 the resource type and uri the url to resolve. An empty base or an
     * absolute uri returns uri unchanged.
     */
    @NonNull
    public static Uri resolveUrl(String str, String str2, Uri uri) {
        if (TextUtils.isEmpty(str)) {
            return uri;
        }
        Uri parse = Uri.parse(str);
        Uri.Builder buildUpon = uri.buildUpon();
        if (uri.isRelative()) {
            // With no path, the base is returned and any query is dropped. Only an empty image url
            // stays empty.
            if (uri.getEncodedPath().length() == 0) {
                if (!imageType.equals(str2) || !TextUtils.isEmpty(uri.toString())) {
                    return parse;
                }
                return uri;
            }
            buildUrl(buildUpon, parse, uri);
            return buildUpon.build();
        }
        return uri;
    }
}
