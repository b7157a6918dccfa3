/*
 * Holds the content uris and uri matcher for one provider authority; init must be called before
 * either uri getter, which otherwise throw.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

import android.content.UriMatcher;
import android.net.Uri;

public class KVEnv {
    public Uri singleUri;
    public Uri listUri;

    public UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public Uri getListUri() {
        if (null == listUri) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return listUri;
    }

    public Uri getSingleUri() {
        if (null == singleUri) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return singleUri;
    }

    public UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    public void init(String authority) {
        // Matcher codes: 1 for the single-item path, 2 for the list path.
        uriMatcher.addURI(authority, "single/", 1);
        uriMatcher.addURI(authority, "list/", 2);

        singleUri = Uri.parse("content://" + authority + "/single/");
        listUri = Uri.parse("content://" + authority + "/list/");
    }
}
