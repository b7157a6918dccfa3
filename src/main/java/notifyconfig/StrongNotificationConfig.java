package notifyconfig;

/**
 * How often a strong chat reminder repeats (five minutes) and how many times at most (three).
 */
public class StrongNotificationConfig {

    private static final StrongNotificationConfig INSTANCE = new StrongNotificationConfig();

    private final long intervalMillis = 5 * 60 * 1000L;
    private final int maxCount = 3;

    public static StrongNotificationConfig getInstance() {
        return INSTANCE;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
