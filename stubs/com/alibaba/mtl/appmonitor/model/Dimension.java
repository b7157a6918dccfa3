// Stand-in for the app monitoring SDK (no registry serves it): a dimension of a statistic.
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    private final String name;
    private String constantValue;

    public Dimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setConstantValue(String constantValue) {
        this.constantValue = constantValue;
    }

    public String getConstantValue() {
        return constantValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
