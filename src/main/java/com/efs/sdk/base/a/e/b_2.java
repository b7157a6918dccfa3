// The efs log kit: the per-tag flow limits, as set.
package com.efs.sdk.base.a.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** Logs allowed per tag; a tag with no limit set is not limited. */
    public final Map<String, Integer> limits = new ConcurrentHashMap<>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static b_2 b() {
        return INSTANCE;
    }

    /** Whether one more log of this tag may go, counting it if so. */
    public synchronized boolean e(String tag, String sampleKey) {
        Integer limit = limits.get(tag);
        int count = counts.getOrDefault(tag, 0);
        if (limit != null && count >= limit) {
            return false;
        }
        counts.put(tag, count + 1);
        return true;
    }
}
