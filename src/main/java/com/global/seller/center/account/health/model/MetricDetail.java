/*
 * Names a group and holds its metric rows as MetricDetailChildren; the list is stored by reference
 * and is null until set.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of health metrics.
 */
public class MetricDetail implements Serializable {

    private String name;
    private List<MetricDetailChildren> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MetricDetailChildren> getChildren() {
        return children;
    }

    public void setChildren(List<MetricDetailChildren> children) {
        this.children = children;
    }
}
