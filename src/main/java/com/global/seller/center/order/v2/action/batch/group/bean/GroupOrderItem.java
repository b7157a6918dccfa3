/*
 * Carries a single order item id of a packaging group, with a plain getter and setter. It is null
 * until set.
 */
package com.global.seller.center.order.v2.action.batch.group.bean;

import java.io.Serializable;

/**
 * One order item of a packaging group.
 */
public class GroupOrderItem implements Serializable {

    private String orderItemId;

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }
}
