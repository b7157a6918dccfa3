/*
 * Holds the process-wide lists of degrade and path-replace interceptors that DegradeServiceImpl
 * and PathReplaceServiceImpl walk on every call. Registration appends in array order and ignores a
 * null array. The getters return the live lists, so the order of registration decides which
 * interceptor gets the first chance to handle a route.
 */
package com.global.seller.center.foundation.router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterceptorRegistry {

    public static InterceptorRegistry INSTANCE = new InterceptorRegistry();

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public List<DegradeInterceptor> degradeInterceptors;
    public List<PathReplaceInterceptor> pathReplaceInterceptors;

    public InterceptorRegistry() {
        degradeInterceptors = new ArrayList<>();
        pathReplaceInterceptors = new ArrayList<>();
    }

    public void addDegradeInterceptors(DegradeInterceptor[] interceptors) {
        if (interceptors == null) {
            return;
        }
        Collections.addAll(this.degradeInterceptors, interceptors);
    }

    public void addPathReplaceInterceptors(PathReplaceInterceptor[] interceptors) {
        if (interceptors == null) {
            return;
        }
        Collections.addAll(this.pathReplaceInterceptors, interceptors);
    }

    public List<DegradeInterceptor> getDegradeInterceptors() {
        return degradeInterceptors;
    }

    public List<PathReplaceInterceptor> getPathReplaceInterceptors() {
        return pathReplaceInterceptors;
    }

}
