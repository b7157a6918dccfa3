package apmlog;

/**
 * Whether the page-performance monitor logs what it measures.
 */
public class ApmLogger {

    public static volatile boolean debug;

    public static void setDebug(boolean debug) {
        ApmLogger.debug = debug;
    }
}
