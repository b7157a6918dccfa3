/*
 * Wraps a module-to-Target map that setTargetMap can replace whole; getTarget reads whichever map
 * is current.
 */
package com.global.seller.center.middleware.core.nav;

import com.zalnotra.nav.Target;

import java.util.Map;

/**
 * Holds the module name to target map that Configuration.apply sets.
 */
public class TargetBinder {

    private Map<String, Target> targetMap;

    public TargetBinder(Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    public void setTargetMap(Map<String, Target> targetMap) {
        this.targetMap = targetMap;
    }

    public Map<String, Target> getTargetMap() {
        return targetMap;
    }

    public Target getTarget(String module) {
        // A null module returns null before the map is read.
        return module == null ? null : targetMap.get(module);
    }
}
