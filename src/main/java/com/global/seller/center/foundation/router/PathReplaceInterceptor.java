package com.global.seller.center.foundation.router;

import android.net.Uri;

/**
 * Rewrites a route's path or URI before the router looks it up.
 */
public interface PathReplaceInterceptor {

    String forString(String path);

    Uri forUri(Uri uri);
}
