package core.monitor.model;

/**
 * One measure a monitor point counts, by name.
 */
public class MonitorMeasure {
    private final String name;

    public MonitorMeasure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
