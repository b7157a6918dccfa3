/*
 * Lists the sort choices for the order list. Each constant pairs a sort key string and an "ASC" or
 * "DESC" direction string with a string resource id for its title, and the getters return them
 * unchanged.
 */
package com.global.seller.center.order.v2.bean;

import com.shop.sellercenter.R;

public enum Sort {
    // orderCreated newToOld
    NEWEST_ORDER_CREATE("GMT_CREATE", "DESC", R.string.order_filter_newestOrderCreated),
    OLDEST_ORDER_CREATE("GMT_CREATE", "ASC", R.string.order_filter_oldestOrderCreated),
    NEWEST_ORDER_UPDATE("GMT_MODIFIED", "DESC", R.string.order_filter_newestOrderUpdated),
    OLDEST_ORDER_UPDATE("GMT_MODIFIED", "ASC", R.string.order_filter_oldestOrderUpdated),
    /**
     * For the SLA pair the "shortest" choice is ascending, while for the date pairs the "newest"
     * choice is descending.
     */
    SHORTEST_SLA_FIRST("SHIPPING_SLA", "ASC", R.string.order_filter_shortestSLAFirst),
    LONGEST_SLA_FIRST("SHIPPING_SLA", "DESC", R.string.order_filter_longestSLAFirst);

    private String sort;
    private String sortOrder;
    private int titleRes;

    Sort(String sort, String sortOrder, int titleRes) {
        this.sort = sort;
        this.sortOrder = sortOrder;
        this.titleRes = titleRes;
    }

    public String getSort() {
        return sort;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
