// Stand-in for the app performance monitoring SDK (no registry serves it): a stage of a procedure.
package com.taobao.monitor.procedure.model;

public class Stage {
    private final String name;
    private final long timestamp;

    public Stage(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String name() {
        return name;
    }

    public long timestamp() {
        return timestamp;
    }
}
