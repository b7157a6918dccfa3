/*
 * Holds one order of a packaging group, its id and its item list, each read and set whole.
 */
package com.global.seller.center.order.v2.action.batch.group.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order of a packaging group, with its items.
 */
public class GroupOrder implements Serializable {

    private String orderId;
    /**
     * Null until set. Each entry carries only an order item id.
     */
    private List<GroupOrderItem> orderItemList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<GroupOrderItem> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<GroupOrderItem> orderItemList) {
        this.orderItemList = orderItemList;
    }
}
