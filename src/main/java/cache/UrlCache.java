package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image urls kept in memory for the process's life, by key (the chat keeps a message's local and
 * resolved urls under its uploaded file's key, so a rebound message finds them again).
 */
public class UrlCache {
    private static final UrlCache INSTANCE = new UrlCache();

    private final Map<String, String> urls = new ConcurrentHashMap<>();

    public static UrlCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, String url) {
        urls.put(key, url);
    }

    public String get(String key) {
        return urls.get(key);
    }
}
