/*
 * Interface for objects that supply one tab's data source on request.
 */
package com.global.seller.center.products.fragments;

import com.global.seller.center.products.beans.TabItem;

public interface TabProvider {
    /**
     * @return tab数据
     */
    TabItem.DataSource provideTab();
}
