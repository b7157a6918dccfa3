package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * One order filter choice: the request key (type) and value, its name, and whether it is picked.
 */
public class FilterSubItem implements Serializable {

    private String type;
    private String value;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
