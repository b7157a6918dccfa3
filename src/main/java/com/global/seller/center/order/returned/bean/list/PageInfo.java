package com.global.seller.center.order.returned.bean.list;

import java.io.Serializable;

/**
 * Where the return list stands: the page loaded and the total number of returns.
 */
public class PageInfo implements Serializable {

    private int current;
    private int total;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
