/*
 * Each constant pairs a server sort field and direction with a string resource for its label; both
 * sort on GMT_CREATE and differ only in direction, and getOrderList sends the two strings as sort
 * and sortOrder.
 */
package com.global.seller.center.order.returned.utils;

import com.shop.sellercenter.R;

/**
 * 排序字段
 */
public enum Sort {

    // 最新创建订单
    NEWEST_ORDER_CREATE("GMT_CREATE", "DESC", R.string.order_returned_newest_order_created),
    // 最老创建订单
    OLDEST_ORDER_CREATE("GMT_CREATE", "ASC", R.string.order_returned_oldest_order_created);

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
