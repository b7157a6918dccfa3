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

    // resolves relativeUri against baseUri into builder
    public static Uri.Builder buildUrl(Uri.Builder builder, Uri baseUri, Uri relativeUri) {
        // The builder starts from relativeUri, so relativeUri's query and fragment are kept. A
        // relative url with its own authority takes only the base scheme.
        String authority = relativeUri.getAuthority();
        if (authority != null) {
            builder.scheme(baseUri.getScheme());
        } else {
            builder.encodedAuthority(baseUri.getEncodedAuthority());
            authority = baseUri.getScheme();
            builder.scheme(authority).path(null);
            authority = relativeUri.getPath();
            // The path is non-empty when called from resolveUrl, which returns earlier for an
            // empty path.
            if (authority.startsWith("/")) {
                builder.appendEncodedPath(relativeUri.getEncodedPath().substring(1));
            } else {
                List pathSegments = baseUri.getPathSegments();
                int size = pathSegments.size();
                int i = 0;
                // Drops the base's last segment unless its path ends with "/". For example, base
                // /a/b/c.html with img/x.png gives /a/b/img/x.png. ".." segments are not
                // collapsed.
                if (!baseUri.getPath().endsWith("/")) {
                    size--;
                }
                while (i < size) {
                    builder.appendEncodedPath((String) pathSegments.get(i));
                    i++;
                }
                builder.appendEncodedPath(relativeUri.getEncodedPath());
            }
        }
        return builder;
    }

    /**
     * type is the resource type and uri the url to resolve. An empty base or an
     * absolute uri returns uri unchanged.
     */
    @NonNull
    public static Uri resolveUrl(String baseUrl, String type, Uri uri) {
        if (TextUtils.isEmpty(baseUrl)) {
            return uri;
        }
        Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder builder = uri.buildUpon();
        if (uri.isRelative()) {
            // With no path, the base is returned and any query is dropped. Only an empty image url
            // stays empty.
            if (uri.getEncodedPath().length() == 0) {
                if (!imageType.equals(type) || !TextUtils.isEmpty(uri.toString())) {
                    return baseUri;
                }
                return uri;
            }
            buildUrl(builder, baseUri, uri);
            return builder.build();
        }
        return uri;
    }
}
