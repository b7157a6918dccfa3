// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): a page's performance record:
// stages (s), properties (e, A), times (t) and extra data (j).
package com.taobao.weex.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXInstanceApm {
    public final Map<String, Object> j = new ConcurrentHashMap<>();
    private final Map<String, Long> stages = new ConcurrentHashMap<>();
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private boolean ended;

    /** Records the stage name at the current time. */
    public void s(String stage) {
        stages.put(stage, System.currentTimeMillis());
    }

    /** Records the stage name at the given time. */
    public void t(String stage, long time) {
        stages.put(stage, time);
    }

    public void e(String key, Object value) {
        properties.put(key, value);
    }

    /** Records the bundle address. */
    public void A(String url) {
        properties.put("wxBundleUrl", url);
    }

    /** Ends the record. */
    public void l() {
        ended = true;
    }
}
