// Stand-in for the A/B test SDK (no registry serves it): one variation's value.
package com.alibaba.ut.abtest;

public class Variation {
    private final String name;
    private final String value;

    public Variation(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValueAsString(String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
