/*
 * Implemented by a page that reloads its products when told data changed.
 */
package com.global.seller.center.products;

public interface TabProductDataObserver {

    void onTabProductDataChanged();

}
