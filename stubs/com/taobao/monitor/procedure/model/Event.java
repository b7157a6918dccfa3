// Stand-in for the app performance monitoring SDK (no registry serves it): an event of a procedure.
package com.taobao.monitor.procedure.model;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String name;
    private final long timestamp;
    private final Map<String, Object> properties;

    public Event(String name, long timestamp, Map<String, Object> properties) {
        this.name = name;
        this.timestamp = timestamp;
        this.properties = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
    }

    public String name() {
        return name;
    }

    public long timestamp() {
        return timestamp;
    }

    public Map<String, Object> properties() {
        return properties;
    }
}
