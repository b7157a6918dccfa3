/*
 * Lets registered interceptors rewrite router paths. For both the string and Uri forms,
 * interceptors are asked in registration order and the first non-null answer is used. When all
 * return null, or none are registered, the input comes back unchanged. init does nothing.
 */
package com.global.seller.center.foundation.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

@Route(path = "/router/replace/")
public class PathReplaceServiceImpl implements PathReplaceService {

    @Override
    public String forString(String path) {
        for (PathReplaceInterceptor interceptor : InterceptorRegistry.getInstance().getPathReplaceInterceptors()) {
            String newPath = interceptor.forString(path);
            if (null != newPath) {
                return newPath;
            }
        }
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {

        for (PathReplaceInterceptor interceptor : InterceptorRegistry.getInstance().getPathReplaceInterceptors()) {
            Uri newUri = interceptor.forUri(uri);
            if (null != newUri) {
                return newUri;
            }
        }
        return uri;
    }

    @Override
    public void init(Context context) {

    }
}
