/*
 * A serializable set of six dashboard totals (revenue, collectable vouchers, visitors, purchased
 * buyers, page views and orders), each kept in its own holder type.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

public class GmvData implements Serializable {
    
    /**
     * These six fields share their names with the six lists in HourlyData.
     */
    private GmvRevenue revenue;
    private GmvCollectableVouchers collectableVouchers;
    private GmvVisitors visitors;
    private GmvPurchasedBuyers purchasedBuyers;
    private GmvPageView pageViews;
    private GmvOrder orders;

    /**
     * Each holder is created empty here, so a fresh GmvData never returns null from a getter;
     * passing null to a setter makes that getter return null.
     */
    public GmvData() {
        revenue = new GmvRevenue();
        collectableVouchers = new GmvCollectableVouchers();
        visitors = new GmvVisitors();
        purchasedBuyers = new GmvPurchasedBuyers();
        pageViews = new GmvPageView();
        orders = new GmvOrder();
    }

    public GmvCollectableVouchers getCollectableVouchers() {
        return collectableVouchers;
    }

    public GmvOrder getOrders() {
        return orders;
    }

    public GmvPageView getPageViews() {
        return pageViews;
    }

    public GmvPurchasedBuyers getPurchasedBuyers() {
        return purchasedBuyers;
    }

    public GmvRevenue getRevenue() {
        return revenue;
    }

    public GmvVisitors getVisitors() {
        return visitors;
    }

    /**
     * Setters replace the held object outright; nothing is merged into the old one.
     */
    public void setCollectableVouchers(GmvCollectableVouchers collectableVouchers) {
        this.collectableVouchers = collectableVouchers;
    }

    public void setOrders(GmvOrder orders) {
        this.orders = orders;
    }

    public void setPageViews(GmvPageView pageViews) {
        this.pageViews = pageViews;
    }

    public void setPurchasedBuyers(GmvPurchasedBuyers purchasedBuyers) {
        this.purchasedBuyers = purchasedBuyers;
    }

    public void setRevenue(GmvRevenue revenue) {
        this.revenue = revenue;
    }

    public void setVisitors(GmvVisitors visitors) {
        this.visitors = visitors;
    }
}
