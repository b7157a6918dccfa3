/*
 * Hands out one AvfsCache per name and location (internal or external), created lazily under an
 * "avfs" folder in the app's cache directory. A single process-wide instance holds them in a
 * ConcurrentHashMap, so every caller of a name shares one cache.
 */
package avfs.cache;

import android.content.Context;

import app.context.AppContext2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one AvfsCache per module name, rooted in the app's cache directory.
 */
public class AvfsCacheManager {
    private static final AvfsCacheManager INSTANCE = new AvfsCacheManager();

    private final Map<String, AvfsCache> caches = new ConcurrentHashMap<>();

    public static AvfsCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param external true for the external cache directory (falls back to the internal one)
     */
    public AvfsCache getCache(String name, boolean external) {
        // The prefix keeps the internal and external caches of one name apart, for example
        // "int:img" and "ext:img".
        String key = (external ? "ext:" : "int:") + name;
        AvfsCache cache = caches.get(key);
        if (cache == null) {
            Context context = AppContext2.getApplication();
            File base = null;
            if (context != null) {
                // If external storage is asked for but unavailable, the internal cache dir is
                // used; with no application context the root stays null and the cache is still
                // built with a null root.
                base = external ? context.getExternalCacheDir() : null;
                if (base == null) {
                    base = context.getCacheDir();
                }
            }
            File root = base == null ? null : new File(new File(base, "avfs"), name);
            if (root != null) {
                root.mkdirs();
            }
            cache = new AvfsCache(name, root);
            // Two threads may both build a cache here; putIfAbsent keeps whichever was stored
            // first and the loser's object is dropped, so all callers end up with the same
            // instance.
            AvfsCache previous = caches.putIfAbsent(key, cache);
            if (previous != null) {
                cache = previous;
            }
        }
        return cache;
    }
}
