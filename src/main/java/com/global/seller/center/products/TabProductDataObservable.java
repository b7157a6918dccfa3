/*
 * Spreads a data-change notice to tab pages, skipping the given current tab.
 */
package com.global.seller.center.products;

import com.global.seller.center.products.beans.TabItem;

public interface TabProductDataObservable {

    void notifyAllTabProductDataChanged(TabItem.DataSource currentTab);

}
