// Stand-in for the app performance monitoring SDK (no registry serves it): a business record of a procedure.
package com.taobao.monitor.procedure.model;

import java.util.HashMap;
import java.util.Map;

public class Biz {
    private final String bizId;
    private final Map<String, Object> properties;
    private final Map<String, Object> abTest = new HashMap<>();
    private final Map<String, Object> stages = new HashMap<>();

    public Biz(String bizId, Map<String, Object> properties) {
        this.bizId = bizId;
        this.properties = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
    }

    public String bizID() {
        return bizId;
    }

    public Map<String, Object> properties() {
        return properties;
    }

    public Map<String, Object> abTest() {
        return abTest;
    }

    public Map<String, Object> stages() {
        return stages;
    }
}
