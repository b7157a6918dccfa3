package app.prefetch.data.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Data fetched ahead for the web pages, by prefetch id.
 */
public class PrefetchCache {

    private static final PrefetchCache INSTANCE = new PrefetchCache();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static PrefetchCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    /** The value kept under the key, or null. */
    public String get(String key) {
        return key == null ? null : values.get(key);
    }
}
