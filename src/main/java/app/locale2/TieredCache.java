/*
 * Combines a memory cache and a disk cache behind one BaseCache interface. get and put use a tier
 * only when it is non-null and its expiry is above zero, checking memory before disk and copying a
 * disk result into memory. clear and remove act on every non-null tier whatever its expiry.
 * putWithExpire writes both tiers with the caller's timeout and has no null checks, so both caches
 * must be set before it is called.
 */
package app.locale2;

import android.os.SystemClock;

import app.cache2.BaseCache;

/**
 * 分层缓存
 */
public class TieredCache<K, V> extends BaseCache<K, V> {
    public BaseCache<K, V> memoryCache;
    public BaseCache<K, V> diskCache;
    /**
     * An expiry of zero, the initial value, switches that tier off for get and put. For example,
     * memoryExpire 60000 with diskExpire 0 makes get and put touch memory only.
     */
    public long memoryExpire = 0;
    public long diskExpire = 0;
    public boolean debug = false;
    public TieredCache(BaseCache<K, V> memoryCache, long memoryExpire, BaseCache<K, V> diskCache, long diskExpire) {
        super(0);
        this.memoryCache = memoryCache;
        this.memoryExpire = memoryExpire;
        this.diskCache = diskCache;
        this.diskExpire = diskExpire;
    }
    @Override
    public void clear() {
        if(memoryCache != null) {
            memoryCache.clear();
        }
        if(diskCache != null) {
            long time = SystemClock.elapsedRealtime();
            diskCache.clear();
            if(debug) {
                new StringBuilder().append("清空磁盘缓存 timeCost:").append((SystemClock.elapsedRealtime() - time));
            }
        }
    }

    @Override
    public V get(K key) {
        if(memoryCache != null && memoryExpire > 0) {
            V value = null;
            value = memoryCache.get(key);
            if(value != null) {
                if(debug) {
                    new StringBuilder().append("内存中获取到缓存：").append(key);
                }
                return value;
            }
        }
        // Reached on a memory miss or when memory is off. The disk result is copied into memory
        // with memoryExpire before it is returned, so the next get for the key can be served from
        // memory.
        if(diskCache != null && diskExpire > 0) {
            SystemClock.elapsedRealtime();
            V value = diskCache.get(key);
            if(memoryCache != null && memoryExpire > 0) {
                if(debug) {
                    new StringBuilder().append("从磁盘中读取后，将缓存保存到内存：").append(key);
                }
                // 从磁盘中读取后，将缓存保存到内存
                memoryCache.putWithExpire(key, value, memoryExpire);
            }
            if(value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void put(K key, V value) {
        if(memoryCache != null && memoryExpire > 0) {
            if(debug) {
                new StringBuilder().append("将缓存保存到内存：").append(key);
            }
            memoryCache.putWithExpire(key, value, memoryExpire);
        }
        if(diskCache != null && diskExpire > 0) {
            long time = SystemClock.elapsedRealtime();
            diskCache.putWithExpire(key, value, diskExpire);
            if(debug) {
                new StringBuilder().append("将缓存保存到磁盘：").append(key).append(", timeCost:").append((SystemClock.elapsedRealtime() - time));
            }
        }
    }

    @Override
    public void putWithExpire(K key, V value, long timeout) {
        if(debug) {
            new StringBuilder().append("将缓存保存到内存：").append(key);
        }
        // Both tiers get the caller's timeout here, unlike put, which applies memoryExpire and
        // diskExpire separately.
        memoryCache.putWithExpire(key, value, timeout);
        long time = SystemClock.elapsedRealtime();
        diskCache.putWithExpire(key, value, timeout);
        if(debug) {
            new StringBuilder().append("将缓存保存到磁盘：").append(key).append(", timeCost:").append((SystemClock.elapsedRealtime() - time));
        }
    }

    @Override
    public V remove(K key) {
        if(memoryCache != null) {
            if(debug) {
                new StringBuilder().append("移除内存缓存：").append(key);
            }
            memoryCache.remove(key);
        }
        if(diskCache != null) {
            long time = SystemClock.elapsedRealtime();
            diskCache.remove(key);
            if(debug) {
                new StringBuilder().append("移除磁盘缓存：").append(key).append(", timeCost:").append((SystemClock.elapsedRealtime() - time));
            }
        }
        // Always returns null, whatever either tier held for the key.
        return null;
    }
}
