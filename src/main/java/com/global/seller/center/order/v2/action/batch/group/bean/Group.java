/*
 * Describes one packaging group of a batch pack as a plain bean: display names, type flags, counts
 * and the orders it holds, each with a getter and setter. The counts are stored as sent and are
 * not derived from packagingGroupOrders, so nothing here keeps them equal to that list's contents.
 */
package com.global.seller.center.order.v2.action.batch.group.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A packaging group of a batch pack: orders that ship the same way, with their counts and the name shown for it.
 */
public class Group implements Serializable {

    private String groupName;
    /**
     * A second name kept beside groupName. The class stores both and never builds one from the
     * other.
     */
    private String formatGroupName;
    private String orderTypeName;
    private String deliveryTypeName;
    /**
     * Both flags are primitives, so they read false until set.
     */
    private boolean digital;
    private boolean packaged;
    /**
     * totalOrders counts orders, while totalOrderItems counts the items across them. A group of 2
     * orders holding 3 and 1 items would carry 2 and 4.
     */
    private int totalOrders;
    private int totalOrderItems;
    private List<GroupOrder> packagingGroupOrders;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFormatGroupName() {
        return formatGroupName;
    }

    public void setFormatGroupName(String formatGroupName) {
        this.formatGroupName = formatGroupName;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public boolean isPackaged() {
        return packaged;
    }

    public void setPackaged(boolean packaged) {
        this.packaged = packaged;
    }

    public int getTotalOrders() {
        return totalOrders;
    }

    public void setTotalOrders(int totalOrders) {
        this.totalOrders = totalOrders;
    }

    public int getTotalOrderItems() {
        return totalOrderItems;
    }

    public void setTotalOrderItems(int totalOrderItems) {
        this.totalOrderItems = totalOrderItems;
    }

    public List<GroupOrder> getPackagingGroupOrders() {
        return packagingGroupOrders;
    }

    public void setPackagingGroupOrders(List<GroupOrder> packagingGroupOrders) {
        this.packagingGroupOrders = packagingGroupOrders;
    }
}
