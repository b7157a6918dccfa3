/*
 * Describes one group of order filters, a type and a name with the choices under it, all read and
 * set through plain accessors.
 */
package com.global.seller.center.order.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of order filters: its type, name and the choices in it.
 */
public class FilterItem implements Serializable {

    private String type;
    private String name;
    /**
     * The choices are FilterSubItem entries. The list is null until set, so callers get null
     * rather than an empty list.
     */
    private List<FilterSubItem> children;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterSubItem> getChildren() {
        return children;
    }

    public void setChildren(List<FilterSubItem> children) {
        this.children = children;
    }
}
