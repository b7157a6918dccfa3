package com.zalnotra.msg.ui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values every message card can read, such as the app's language; set by the app, added to each card's data.
 */
public class GlobalParams {

    private static final Map<String, Object> PARAMS = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        PARAMS.put(key, value);
    }

    public static synchronized Map<String, Object> getParams() {
        return new HashMap<>(PARAMS);
    }
}
