/*
 * Two-level cache from String keys to arbitrary values: a 64-entry memory LRU in front of a disk
 * cache, shared through one holder-created instance. Reads check memory on the calling thread and
 * answer a hit at once. On a miss they return null and finish on a TaskExecutor2 background
 * thread, copying the disk value into memory and delivering it on the main thread. Writes reach
 * memory immediately and disk in the background.
 */
package com.global.seller.center.middleware.storage.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.cache.DiskCache;
import com.global.seller.center.middleware.storage.cache.memory.MemoryLruCache;
import app.task3.TaskExecutor2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 类描述：只需要存储简单数据类型的时候，这个是一个合适的统一方案
 */
public class LazadaStringCacheManager extends BaseCacheManager<String, Object> {

    private static final String TAG = "LazadaStringCacheManager";

    public final static int MAX_MEMORY_ENTRIES = 64;
    public final static int DISK_CACHE_SIZE = 100 * 1024 * 1024;// 100m
    public final static int DISK_CACHE_VERSION = 202;


    /**
     * Bound to the main looper, so results read from disk reach callbacks on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The read and write locks let disk reads overlap while excluding disk writes. Separately,
     * this object's monitor guards memory puts; the two mechanisms do not block each other.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public static LazadaStringCacheManager getInstance() {
        return LazadaStringCacheManager.InstanceHolder.getInstance();
    }

    /**
     * The JVM initialises this holder on the first getInstance call, creating INSTANCE exactly
     * once.
     */
    public static class InstanceHolder {
        private static final LazadaStringCacheManager INSTANCE = new LazadaStringCacheManager();

        private InstanceHolder() {
        }

        public static LazadaStringCacheManager getInstance() {
            return INSTANCE;
        }
    }

    private LazadaStringCacheManager() {
        super(new MemoryLruCache<String, Object>(MAX_MEMORY_ENTRIES),
                Integer.MAX_VALUE,
                new DiskCache<String, Object>(DISK_CACHE_SIZE, "diskcache", true, DISK_CACHE_VERSION),
                Integer.MAX_VALUE);
    }

    /**
     * On a memory hit, the callback fires synchronously and the value is returned. Otherwise the
     * method returns null, and the callback fires later only if the disk holds a non-null value.
     * With disk disabled, it is never called.
     */
    public Object getAsync(final String key, final CacheCallback callback) {
        Object cacheValue = null;
        if (memoryCache != null && memoryExpireTime > 0) {
            cacheValue = memoryCache.get(key);
            if (cacheValue != null) {
                if (callback != null) {
                    callback.onCache(cacheValue);
                }
                return cacheValue;
            }
        }
        if (diskCache == null || diskExpireTime <= 0) {
            return null;
        }

        // 内存中没有时，在后台线程读取磁盘缓存，再回写内存并回调到主线程
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();

                Object value = null;
                lock.readLock().lock();
                try {
                    // Any disk error is swallowed and leaves value null, so no callback follows.
                    value = diskCache.get(key);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    lock.readLock().unlock();
                }

                if (memoryCache != null && memoryExpireTime > 0) {
                    // The if-absent rule stops an older disk copy from overwriting a value that
                    // putAsync stored while this read was running; it runs even when value is
                    // null.
                    putInMemoryIfAbsent(key, value);
                }
                if (value != null) {
                    final Object result = value;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onCache(result);
                            }
                        }
                    });
                }
            }
        }, "", true);

        return null;
    }

    /**
     * Works like getAsync, but String disk values go through jsonConvert before caching, so later
     * memory hits return the converted object. Callbacks are posted only when the memory cache is
     * enabled, and then even for a null value.
     */
    public Object getAsyncConverted(final String key, final CacheCallback callback, final JsonConvert jsonConvert) {
        Object cacheValue = null;
        if (memoryCache != null && memoryExpireTime > 0) {
            cacheValue = memoryCache.get(key);
            if (cacheValue != null) {
                if (callback != null) {
                    callback.onCache(cacheValue);
                }
                return cacheValue;
            }
        }
        if (diskCache == null || diskExpireTime <= 0) {
            return null;
        }

        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();

                Object value = null;
                lock.readLock().lock();
                try {
                    value = diskCache.get(key);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    lock.readLock().unlock();
                }

                if (memoryCache != null && memoryExpireTime > 0) {
                    if (jsonConvert != null && value instanceof String) {

                        // Conversion runs on the background thread, before the memory put and the
                        // post.
                        final Object t = jsonConvert.convert((String) value);

                        putInMemoryIfAbsent(key, t);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCache(t);
                                }
                            }
                        });

                    } else {
                        putInMemoryIfAbsent(key, value);

                        final Object result = value;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCache(result);
                                }
                            }
                        });

                    }

                }
            }
        }, "", true);

        return null;
    }

    /**
     * Holding the monitor makes the check and the put one step with respect to putAsync's memory
     * write.
     */
    private void putInMemoryIfAbsent(String key, Object value) {
        synchronized (lock) {
            if (memoryCache.get(key) == null) {
                memoryCache.put(key, value, memoryExpireTime);
            }
        }
    }

    /**
     * Reads memory only; it returns null on a miss or when the memory cache is disabled.
     */
    public Object getCached(String key) {
        Object value = null;
        if (memoryCache != null && memoryExpireTime > 0) {
            value = memoryCache.get(key);
        }
        return value;
    }

    /**
     * The memory write is visible to readers at once. The disk write is queued and waits on the
     * write lock for in-flight disk reads.
     */
    public void putAsync(final String key, final Object value) {
        if (memoryCache != null && memoryExpireTime > 0) {
            synchronized (lock) {
                // Unlike putInMemoryIfAbsent, this overwrites any existing entry.
                memoryCache.put(key, value, memoryExpireTime);
            }
        }
        if (diskCache != null && diskExpireTime > 0) {
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    lock.writeLock().lock();

                    try {
                        diskCache.put(key, value, diskExpireTime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        lock.writeLock().unlock();
                    }

                }
            }, "", true);
        }
    }


    /**
     * Called on the caller's thread for memory hits, and on the main thread for disk results.
     */
    public interface CacheCallback {
        void onCache(Object value);
    }

}
