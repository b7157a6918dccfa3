/*
 * Reports whether a tab needs a sort update and gives the current sort.
 */
package com.global.seller.center.products;

import com.global.seller.center.products.beans.TabItem;

public interface PendingSortUpdateTabHost {

    boolean needUpdateSort(TabItem.DataSource newTab);

    TabItem.Param getCurrentSort();

}
