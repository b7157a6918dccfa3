// Stand-in for the app monitoring SDK (no registry serves it): the dimensions of a statistic.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {
    private final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String n : names) {
                set.addDimension(n);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    /** A dimension whose value, when a report leaves it out, is the one given. */
    public DimensionSet addDimension(String name, String defaultValue) {
        Dimension dimension = new Dimension(name);
        dimension.setConstantValue(defaultValue);
        return addDimension(dimension);
    }

    public DimensionSet addDimension(Dimension dimension) {
        if (dimension != null) {
            dimensions.add(dimension);
        }
        return this;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        return dimensions.toString();
    }
}
