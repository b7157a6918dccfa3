package core.monitor.model;

/**
 * One dimension a monitor point's values are split by, by name.
 */
public class MonitorDimension {
    private final String name;

    public MonitorDimension(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
