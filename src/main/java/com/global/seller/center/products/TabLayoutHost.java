/*
 * Lets pages ask the host to redraw its tab labels.
 */
package com.global.seller.center.products;

public interface TabLayoutHost {

    void updateTabs();

}
