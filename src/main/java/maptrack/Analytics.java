package maptrack;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Sends the map's analytics events: they go to the log. */
public final class Analytics {
    private Analytics() {
    }

    public static void send(AnalyticsEvent event) {
        if (event != null) {
            RVLogger.d("MapAnalytics", event.toString());
        }
    }
}
