/*
 * Fluent wrapper over Uri.Builder whose setters and append methods return this for chaining. build
 * turns the accumulated parts into a Uri. copyFrom and parseFrom seed the builder from an existing
 * URI.
 */
package com.sc.lazada.addproduct.util;

import android.net.Uri;

import java.util.Set;

public class UriBuilder {
    public Uri.Builder builder = new Uri.Builder();

    public static UriBuilder create() {
        return new UriBuilder();
    }

    public Uri build() {
        return builder.build();
    }

    public UriBuilder setAuthority(String authority) {
        builder.authority(authority);
        return this;
    }

    public UriBuilder appendIntParam(String key, int value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public UriBuilder appendLongParam(String key, long value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    /**
     * Uri.Builder encodes both the key and the value.
     */
    public UriBuilder appendParam(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    public UriBuilder appendBooleanParam(String key, boolean value) {
        builder.appendQueryParameter(key, String.valueOf(value));
        return this;
    }

    public UriBuilder setPath(String path) {
        builder.path(path);
        return this;
    }

    public UriBuilder setScheme(String scheme) {
        builder.scheme(scheme);
        return this;
    }

    public UriBuilder copyFrom(Uri uri) {
        setScheme(uri.getScheme());
        setAuthority(uri.getHost());
        setPath(uri.getPath());
        Set<String> paramKeys = uri.getQueryParameterNames();
        for (String key : paramKeys) {
            String value = uri.getQueryParameter(key);
            appendParam(key, value);
        }
        return this;
    }

    public UriBuilder parseFrom(String url) {
        return copyFrom(Uri.parse(url));
    }

}
