package com.global.seller.center.home.advisor.widget.model;

/**
 * The constant names are matched by valueOf against numberType strings, so renaming one breaks
 * parsing.
 */
public enum MetricCardValueType{
    Percentage("Percentage"),
    Integer("Integer"),
    Double("Double");

    private String value;
    MetricCardValueType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
