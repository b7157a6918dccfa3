/*
 * Process-wide two-tier cache keyed by String, with an expiring 64-entry LRU in memory in front of
 * a disk cache, both set up through TieredCache. Reads check memory synchronously. On a miss, they
 * read disk on Coordinator's serial executor under the read lock, fill memory and post the result
 * to the main thread. put writes memory at once and queues the disk write under the write lock.
 * Memory writes are guarded by synchronized on the readWriteLock object itself, a monitor separate
 * from its read and write locks.
 */
package com.global.seller.center.middleware.kit.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.cache2.ExpireLruCache;
import app.cache.DiskCache;
import app.locale2.TieredCache;

import com.global.seller.center.middleware.kit.pool.Coordinator;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LazadaStringCacheManager extends TieredCache<String, Object> {
    private Handler mainHandler;

    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    public static LazadaStringCacheManager shared() {
        return InstanceHolder.getInstance();
    }

    private LazadaStringCacheManager() {
        super(
                new ExpireLruCache<String, Object>(64),
                Integer.MAX_VALUE,
                new DiskCache<Object>(104857600, "diskcache", true, 202),
                Integer.MAX_VALUE
        );
        // Bound to the main looper, so callbacks posted after a disk read run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface CacheCallback {
        public void onCache(Object obj);
    }

    /**
     * A memory hit is returned and its callback runs right away on the caller's thread. A miss
     * returns null and calls back later on the main thread, and only if disk held a value. If the
     * disk tier is disabled, the call returns null and the callback is never invoked.
     */
    public Object getAsync(final String key, final CacheCallback callback) {
        if (memoryCache != null && memoryExpire > 0) {
            final Object cached = memoryCache.get(key);
            if (cached != null) {
                if(callback != null){
                    callback.onCache(cached);
                }
                return cached;
            }
        }

        if (diskCache != null && diskExpire > 0) {
            Coordinator.executeSerial(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    readWriteLock.readLock().lock();
                    Object value;
                    try {
                        value = diskCache.get(key);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        value = null;
                    } finally {
                        readWriteLock.readLock().unlock();
                    }
                    final Object result = value;
                    if (memoryCache != null && memoryExpire > 0) {
                        // Only fills an empty slot, so a value written by put while this disk read
                        // was pending is not replaced by older disk data.
                        putInMemoryIfAbsent(key, result);
                    }
                    // A disk miss produces no callback, so callers cannot tell a miss from a read
                    // still in progress.
                    if (result != null) {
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
            });

            return null;
        }
        return null;
    }

    /**
     * Like getAsync, except that a String from disk is turned into an object by convert before
     * caching and delivery. Unlike getAsync, the callback fires even when the disk value is null.
     * It only fires when the memory tier is enabled; otherwise disk is read but nothing is
     * delivered.
     */
    public Object getAsyncConverted(final String key, final CacheCallback callback, final JsonConvert convert) {
        if (memoryCache != null && memoryExpire > 0) {
            final Object cached = memoryCache.get(key);
            if (cached != null) {
                if(callback != null){
                    callback.onCache(cached);
                }
                return cached;
            }
        }

        if (diskCache != null && diskExpire > 0) {
            Coordinator.executeSerial(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    readWriteLock.readLock().lock();
                    Object value;
                    try {
                        value = diskCache.get(key);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        value = null;
                    } finally {
                        readWriteLock.readLock().unlock();
                    }
                    final Object result = value;
                    if (memoryCache != null && memoryExpire > 0) {
                        if(convert != null && result instanceof String){
                            // The converted object is what goes into memory, so later memory hits
                            // return the converted form without converting again.
                            final Object converted = convert.convert((String)result);
                            putInMemoryIfAbsent(key, converted);

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCache(converted);
                                    }
                                }
                            });
                        }else {
                            // Reached for a non-String value, a missing converter or a null disk
                            // result, and the raw value is cached and delivered.
                            putInMemoryIfAbsent(key, result);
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
            });
        }
        return null;
    }

    /**
     * The check and the put share one monitor with put's memory write, so two writers cannot
     * interleave. The monitor does not block the disk reads and writes that hold the
     * ReentrantReadWriteLock.
     */
    private void putInMemoryIfAbsent(String key, Object value) {
        synchronized (readWriteLock) {
            if (memoryCache.get(key) == null) {
                memoryCache.putWithExpire(key, value, memoryExpire);
            }
        }
    }


    /**
     * Reads memory only. It never touches disk or schedules work, and returns null whenever the
     * memory tier is disabled.
     */
    public Object peek(String key) {
        Object result = null;
        if (memoryCache != null && memoryExpire > 0) {
            result = memoryCache.get(key);
        }

        return result;
    }

    public void put(final String key, final Object value) {
        if (memoryCache != null && memoryExpire > 0) {
            synchronized (readWriteLock) {
                // The memory write happens before this returns, so peek and getAsync see the value
                // immediately, even before the disk write runs.
                memoryCache.putWithExpire(key, value, memoryExpire);
            }
        }

        if (diskCache != null && diskExpire > 0) {
            Coordinator.executeSerial(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    // The write lock keeps queued disk reads out while the entry is being written.
                    readWriteLock.writeLock().lock();
                    try {
                        diskCache.putWithExpire(key, value, diskExpire);

                    } catch (Throwable e) {
                        // A failed disk write is only printed; the memory copy stays and the
                        // caller is not told.
                        e.printStackTrace();
                    } finally {
                        readWriteLock.writeLock().unlock();
                    }
                }
            });
        }
    }

    /**
     * The JVM initializes INSTANCE when this holder class is first used, which makes creation lazy
     * and thread-safe. Because INSTANCE is public, it can also be read directly without going
     * through shared().
     */
    public static class InstanceHolder {
        public static final LazadaStringCacheManager INSTANCE = new LazadaStringCacheManager();

        public static LazadaStringCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
