package com.global.seller.center.middleware.core.nav;

/**
 * Sees each navigation request before its target is looked up.
 */
public interface Interceptor {
    /**
     * Returns the chain to go on with: the same one, chain.proceed(newUri, ..) or chain.abort(..).
     */
    Chain intercept(Chain chain);
}
