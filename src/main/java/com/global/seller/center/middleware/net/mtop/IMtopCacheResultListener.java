package com.global.seller.center.middleware.net.mtop;

/**
 * Receives the cached answer of a request before the network one.
 */
public interface IMtopCacheResultListener<T> {
    void onCache(T data);
}
