/*
 * Records tabs waiting for a product data reload, then queries and clears them.
 */
package com.global.seller.center.products;

import com.global.seller.center.products.beans.TabItem;

public interface PendingUpdateTabHost {

    void addPendingUpdateTab(TabItem.DataSource tab);

    boolean needUpdateProductData(TabItem.DataSource newTab);

    void removePendingUpdateTab(TabItem.DataSource tab);

}
