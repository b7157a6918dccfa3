package timing;

/**
 * The clock the launch and page procedures stamp their events with: wall-clock milliseconds.
 */
public class GlFilter {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
