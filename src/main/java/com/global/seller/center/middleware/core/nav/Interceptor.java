package com.global.seller.center.middleware.core.nav;

/**
 * Looks at a navigation before its target is found; may change its URI or stop it.
 */
public interface Interceptor {
    Chain intercept(Chain chain);
}
