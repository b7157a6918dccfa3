package trace;

/** The clock the trace events take their time from. */
public class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }
}
