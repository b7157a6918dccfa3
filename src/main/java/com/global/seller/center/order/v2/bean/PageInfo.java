package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * Where the order list stands: the page loaded and the total number of orders.
 */
public class PageInfo implements Serializable {

    private int page;
    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
