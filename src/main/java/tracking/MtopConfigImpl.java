package tracking;

import java.util.Map;

/**
 * Exposure hits of a page's actions.
 */
public class MtopConfigImpl {

    public static void trackExposeAction(String action, String page, Map<String, String> args) {
        AnalyticsTracker.send(page, AnalyticsTracker.EVENT_EXPOSURE, action, args);
    }
}
