package com.global.seller.center.business.dynamic.framework;

/**
 * Told when one widget's network task has ended.
 */
public interface NetworkTaskListener {
    void onNetworkTaskFinished();
}
