package pagemonitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The activities whose start the page-performance monitor measures; the splash screen apart.
 */
public class PageMonitorConfig {

    public static volatile String splashActivity;
    public static final Set<String> activities = new CopyOnWriteArraySet<>();

    public static void setSplashActivity(String className) {
        splashActivity = className;
    }

    public static void addActivity(String className) {
        activities.add(className);
    }
}
