package com.global.seller.center.middleware.net.mtop;

/**
 * Told when a gateway answer came from the cache.
 */
public interface IMtopCacheHitResultListener {
    void onCacheHit();
}
