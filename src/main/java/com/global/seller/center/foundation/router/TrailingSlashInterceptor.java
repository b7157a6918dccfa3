/*
 * Path-replace interceptor that adds a trailing slash in narrow cases and returns null to mean no
 * change. forString appends "/" when the string has no slash or its second character is "/", so
 * "home" gives "home/" and "a/b" gives "a/b/", while "/a/b" gives null. forUri rebuilds only URIs
 * whose path is empty.
 */
package com.global.seller.center.foundation.router;

import android.net.Uri;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class TrailingSlashInterceptor implements PathReplaceInterceptor {

    public final Uri appendSlashToUri(Uri uri) {
        Uri.Builder builder = null;
        if (StringUtils2.isEmpty(uri.getPath())) {
            builder = uri.buildUpon()
                    .appendPath("");// 使用appendPath而不使用PathSegments
        }
        if (null != builder) {
            Uri appendedUri = builder.build();
            return appendedUri;
        }
        return null;
    }

    @Override
    public String forString(String url) {
        if (StringUtils2.isEmpty(url)) {
            return null;
        }

        if(!url.contains("/") ){
            return url +"/";
        }
        // Searching from index 1 finds the first slash after the first character; end equals 1
        // exactly when the second character is a slash.
        int end = url.indexOf('/', 1);
        if (end < 0) {
            return null;
        }
        String subStr = url.substring(1, end);
        // 如果第二个字符/前就没有字符，那就补全/
        return StringUtils2.isEmpty(subStr) ? url + "/" : null;
    }

    @Override
    public Uri forUri(Uri uri) {
        Uri newUri = appendSlashToUri(uri);
        return null != newUri ? newUri : null;
    }
}
