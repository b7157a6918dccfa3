/*
 * A plain serializable holder for a top-level tab of the order list and the parent of SubTabItem.
 * It carries the tab's request key and value, a count, the sub-tabs nested under it and the
 * filters it offers, each stored and returned unchanged by its accessors.
 */
package com.global.seller.center.order.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the order list: its code, request key (type) and value, name, count, sub-tabs and filters.
 */
public class TabItem implements Serializable {

    /**
     * The tab's code, kept apart from type and value, which form the request key and value.
     */
    private String code;
    private String type;
    private String value;
    private String name;
    private int count;
    /**
     * The second-level tabs under this tab; null until it is set.
     */
    private List<SubTabItem> children;
    private List<FilterItem> mobileOrderFilters;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SubTabItem> getChildren() {
        return children;
    }

    public void setChildren(List<SubTabItem> children) {
        this.children = children;
    }

    public List<FilterItem> getMobileOrderFilters() {
        return mobileOrderFilters;
    }

    public void setMobileOrderFilters(List<FilterItem> mobileOrderFilters) {
        this.mobileOrderFilters = mobileOrderFilters;
    }
}
