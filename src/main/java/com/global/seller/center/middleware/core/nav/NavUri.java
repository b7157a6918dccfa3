package com.global.seller.center.middleware.core.nav;

import android.net.Uri;

/**
 * Builds a navigation URI from its parts, or starts from a whole URL.
 */
public class NavUri {

    private final Uri.Builder builder = new Uri.Builder();

    public static NavUri get() {
        return new NavUri();
    }

    public NavUri scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public NavUri host(String host) {
        builder.authority(host);
        return this;
    }

    public NavUri path(String path) {
        builder.path(path);
        return this;
    }

    public NavUri param(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public NavUri param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public NavUri param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public NavUri param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    /** Takes scheme, host, path, query and fragment from the URL. */
    public NavUri url(String url) {
        Uri uri = Uri.parse(url);
        builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getEncodedPath()).encodedQuery(uri.getEncodedQuery())
                .encodedFragment(uri.getEncodedFragment());
        return this;
    }

    public Uri build() {
        return builder.build();
    }

    @Override
    public String toString() {
        return build().toString();
    }
}
