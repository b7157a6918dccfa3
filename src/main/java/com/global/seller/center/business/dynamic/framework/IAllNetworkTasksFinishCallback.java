package com.global.seller.center.business.dynamic.framework;

/**
 * Told when every widget's network task of a page has ended.
 */
public interface IAllNetworkTasksFinishCallback {
    void onAllNetworkTasksFinished();
}
