package com.global.seller.center.middleware.core.nav;

import com.zalnotra.nav.Target;

import java.util.Map;

/**
 * The navigation targets by module name.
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
        return targetMap.get(module);
    }
}
