package db;

/** The scope a trace event is logged under (its {@link #type}, e.g. "container"). */
public class TraceScope {
    public final String type;

    public TraceScope(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
