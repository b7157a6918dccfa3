/*
 * Lets pages ask the host to reload tab counts after a delay in milliseconds.
 */
package com.global.seller.center.products;

public interface TabCountObservable {

    int DEFAULT_DELAY = 1000;

    void notifyTabCountUpdate(long delay);

}
