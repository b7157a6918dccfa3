package app.tracking;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Analytics of the install attribution.
 */
public class CpxTracker {

    public static final String MODULE = "cpx";

    public static void setGlobalProperty(String key, String value) {
        AnalyticsTracker.globalProperties.put(key, value);
    }

    /** One event per referrer source, with the attribution data as its properties. */
    public static void trackReferrer(String source, Object model) {
        Map<String, String> params = new HashMap<>();
        params.put("model", JSON.toJSONString(model));
        AnalyticsTracker.sendEventWithProperties("Page_" + MODULE, source, params);
    }
}
