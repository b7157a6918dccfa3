/*
 * Holds one page of return orders together with its paging, each read and set whole through plain
 * accessors.
 */
package com.global.seller.center.order.returned.bean.list;

import java.io.Serializable;
import java.util.List;

/**
 * A page of return orders.
 */
public class OrderReturnedResult implements Serializable {

    private List<OrderInfo> reverseOrders;
    /**
     * This is the list package's PageInfo, whose page field is current rather than currentPageNo.
     */
    private PageInfo pagination;

    public List<OrderInfo> getReverseOrders() {
        return reverseOrders;
    }

    public void setReverseOrders(List<OrderInfo> reverseOrders) {
        this.reverseOrders = reverseOrders;
    }

    public PageInfo getPagination() {
        return pagination;
    }

    public void setPagination(PageInfo pagination) {
        this.pagination = pagination;
    }
}
