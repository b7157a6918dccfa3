package com.global.seller.center.middleware.net.mtop;

/**
 * Told when the network answer is the same as the cached one.
 */
public interface IMtopCacheHitResultListener {
    void onCacheHit();
}
