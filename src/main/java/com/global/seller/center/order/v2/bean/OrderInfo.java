/*
 * A serializable holder that pairs one loaded page of orders with the paging state saying which
 * page it is and how many orders exist in all.
 */
package com.global.seller.center.order.v2.bean;

import com.global.seller.center.order.v2.api.bean.OrderItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders and where the list stands.
 */
public class OrderInfo implements Serializable {

    private List<OrderItem> dataSource;
    /**
     * Set on its own, apart from the list; nothing here keeps it in step with dataSource.
     */
    private PageInfo pageInfo;

    public List<OrderItem> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<OrderItem> dataSource) {
        this.dataSource = dataSource;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
