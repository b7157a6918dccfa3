// Stand-in for the A/B test SDK (no registry serves it): the variations of an activated experiment (none here).
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {
    private final Map<String, Variation> variations = new HashMap<>();

    public Variation getVariation(String name) {
        return variations.get(name);
    }

    public int size() {
        return variations.size();
    }
}
