/*
 * Every setter changes one shared Uri.Builder and returns this, so calls chain, and build() may be
 * called more than once.
 */
package com.global.seller.center.middleware.core.nav;

import android.net.Uri;

/**
 * Builds the URI of a navigation: NavUri.get().scheme(..).host(..).path(..).param(..), or
 * NavUri.get().url(..) from a whole URL.
 */
public class NavUri {

    private Uri.Builder builder = new Uri.Builder();

    public static NavUri get() {
        return new NavUri();
    }

    public NavUri scheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public NavUri host(String host) {
        // The value is set as an already-encoded authority, so "host:8080" keeps its port as
        // written.
        builder.encodedAuthority(host);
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

    public NavUri url(String url) {
        // Replaces the builder, so anything set before url() is lost; call it first in a chain.
        builder = Uri.parse(url).buildUpon();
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
