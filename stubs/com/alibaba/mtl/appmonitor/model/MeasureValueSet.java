// Stand-in for the app monitoring SDK (no registry serves it): the measured values of one record.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> map = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            set.map.putAll(values);
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        if (name != null) {
            map.put(name, value);
        }
        return this;
    }

    public Double getValue(String name) {
        return map.get(name);
    }

    public Map<String, Double> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
