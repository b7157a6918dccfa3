/*
 * Serializable per-hour series for six dashboard metrics, each kept as a list of strings.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;
import java.util.List;

public class HourlyData implements Serializable {
    /**
     * All six lists start as null, including in the HourlyData that DashboardCoreInfo creates by
     * default, so readers must check for null before use.
     */
    private List<String> collectableVouchers;
    private List<String> orders;
    private List<String> pageViews;
    private List<String> purchasedBuyers;
    private List<String> revenue;
    private List<String> visitors;

    /**
     * Getters return the stored list itself, so changes a caller makes to it show up here.
     */
    public List<String> getCollectableVouchers() {
        return collectableVouchers;
    }

    public List<String> getOrders() {
        return orders;
    }

    public List<String> getPageViews() {
        return pageViews;
    }

    public List<String> getPurchasedBuyers() {
        return purchasedBuyers;
    }

    public List<String> getRevenue() {
        return revenue;
    }

    public List<String> getVisitors() {
        return visitors;
    }

    /**
     * Values stay strings; turning them into numbers is left to whoever reads them.
     */
    public void setCollectableVouchers(List<String> collectableVouchers) {
        this.collectableVouchers = collectableVouchers;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public void setPageViews(List<String> pageViews) {
        this.pageViews = pageViews;
    }

    public void setPurchasedBuyers(List<String> purchasedBuyers) {
        this.purchasedBuyers = purchasedBuyers;
    }

    public void setRevenue(List<String> revenue) {
        this.revenue = revenue;
    }

    public void setVisitors(List<String> visitors) {
        this.visitors = visitors;
    }

}
