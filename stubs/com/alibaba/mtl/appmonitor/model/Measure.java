// Stand-in for the app monitoring SDK (no registry serves it): a measure of a statistic.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;
    private Double constantValue;
    private Double min;
    private Double max;

    public Measure(String name) {
        this.name = name;
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public void setConstantValue(Double constantValue) {
        this.constantValue = constantValue;
    }

    public void setRange(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return name;
    }
}
