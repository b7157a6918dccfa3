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

    /** A null name, or one that matches no constant, gives the fallback. */
    public static MetricCardValueType parse(String name, MetricCardValueType fallback) {
        try {
            return valueOf(name);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
