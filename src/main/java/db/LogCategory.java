/*
 * Gives each area of the mini-app container one shared TraceScope, so every caller logs under the
 * same scope object instead of making its own. A scope's type string is also what its toString
 * returns.
 */
package db;

/** The scopes the mini-app container logs its trace events under. */
public final class LogCategory {
    public static final TraceScope API = new TraceScope("api");
    public static final TraceScope BRIDGE = new TraceScope("bridge");
    public static final TraceScope CONTAINER = new TraceScope("container");
    public static final TraceScope EVENT = new TraceScope("event");
    public static final TraceScope FRAMEWORK = new TraceScope("framework");
    public static final TraceScope LAUNCH = new TraceScope("launch");
    public static final TraceScope LIFECYCLE = new TraceScope("lifecycle");
    public static final TraceScope RENDER = new TraceScope("render");
    public static final TraceScope WIDGET = new TraceScope("widget");

    private LogCategory() {
    }
}
