package com.global.seller.center.order.returned.bean.history;

import java.io.Serializable;

/**
 * Where the history list stands: the page loaded and the total number of entries.
 */
public class PageInfo implements Serializable {

    private int currentPageNo;
    private int total;

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    public void setCurrentPageNo(int currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
