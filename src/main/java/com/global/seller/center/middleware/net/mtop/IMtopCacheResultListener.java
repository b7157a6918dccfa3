package com.global.seller.center.middleware.net.mtop;

/**
 * Gets the cached answer of a gateway request before the network answers.
 */
public interface IMtopCacheResultListener<T> {
    void onCache(T data);
}
