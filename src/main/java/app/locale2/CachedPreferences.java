/*
 * Keeps settings in one shared in-memory map in front of ImSettingStore. Reads return a cached
 * value when one is present; otherwise they load from the store and remember the result. put and
 * remove change the map first and then the store. The scene only selects where the store reads or
 * writes, and an empty scene becomes "global"; the map itself is keyed by key alone.
 */
package app.locale2;

import android.text.TextUtils;

import prefs.ImSettingStore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 偏好设置缓存
 */
public class CachedPreferences {

    /**
     * Holds values of mixed types under their key, and each typed getter casts what it finds. A
     * key must therefore be read with the type it was stored as, or the cast throws
     * ClassCastException.
     */
    public ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * The instance is created when this class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static CachedPreferences instance = new CachedPreferences();
    }
    public static CachedPreferences getInstance() {
        return Holder.instance;
    }
    public boolean getBoolean(String scene, String key, boolean defaultValue) {
        Object cached = cache.get(key);
        if(cached != null) {
            return (boolean) cached;
        }
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        boolean value = ImSettingStore.getBoolean(scene, key, defaultValue);
        cache.put(key, value);
        return value;
    }
    public int getInt(String scene, String key) {
        Object cached = cache.get(key);
        if(cached != null) {
            return (int) cached;
        }
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        int value = ImSettingStore.getInt(scene, key);
        cache.put(key, value);
        return value;
    }
    public long getLong(String scene, String key) {
        Object cached = cache.get(key);
        if(cached != null) {
            return (long) cached;
        }
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        long value = ImSettingStore.getLong(scene, key);
        cache.put(key, value);
        return value;
    }
    /**
     * An empty key returns an empty string without touching the map or the store. A key already in
     * the map is served from it by containsKey, whatever value it holds.
     */
    public String getString(String scene, String key) {
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        if(cache.containsKey(key)) {
            return (String) cache.get(key);
        }
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        String value = ImSettingStore.getString(scene, key);
        cache.put(key, value);
        return value;
    }
    public void put(String scene, String key, Object value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        cache.put(key, value);
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        ImSettingStore.put(scene, key, value);
    }

    public void remove(String scene, String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        cache.remove(key);
        if(TextUtils.isEmpty(scene)) {
            scene = "global";
        }
        ImSettingStore.remove(scene, key);
    }
}
