/*
 * Holds prefetch results in memory in one process-wide instance, keyed by cache key. A producer
 * calls setLoading(key, true) before requesting, which installs a one-count latch. It then calls
 * either saveCache2, which stores the entry and releases the latch, or setLoading(key, false),
 * which releases the latch without an entry. getCache waits on that latch for up to the timeout
 * before reading, so a reader arriving mid-request gets the fresh result.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PrefetchCache {

    /**
     * code: 1 expired, 2 no cached entry, 3 timed out waiting for loading
     */
    public static class CacheResult {
        public boolean success = false;
        public int code = 0;
        public Object data = null;
        public boolean loading = false;
    }

    /**
     * validSeconds is in seconds and savedAt in milliseconds; a validSeconds of zero or less means
     * a reusable entry never expires.
     */
    public static class CacheEntry {
        public GarberoDataPrefetchResult result;
        public boolean reusable;
        public long validSeconds;
        public long savedAt;
    }

    /**
     * A key is loading exactly while it has a latch here.
     */
    public Map<String, CountDownLatch> loadingLatches = new ConcurrentHashMap<>();
    public Map<String, CacheEntry> cacheEntries = new ConcurrentHashMap<>();

    public static volatile PrefetchCache instance;

    /**
     * Double-checked locking on the volatile field ensures only one instance is created.
     */
    public static PrefetchCache getInstance() {
        if (instance == null) {
            synchronized (PrefetchCache.class) {
                if (instance == null) {
                    instance = new PrefetchCache();
                }
            }
        }

        return instance;
    }

    private static final String TAG = "TDataPrefetch.Cache";

    /**
     * timeout is in milliseconds. ret.loading stays true if the call had to wait, even when it
     * then succeeds.
     */
    public CacheResult getCache(String cacheKey, int timeout) {
        RVLogger.d(TAG, "getCacheSync() called with: cacheKey = [" + cacheKey + "] with timeout = " + timeout);

        CacheResult ret = new CacheResult();
        if (isLoading(cacheKey)) {
            try {
                ret.loading = true;
                CountDownLatch loadingEntry = loadingLatches.get(cacheKey);
                // The latch can be removed between isLoading and this get; a null latch is treated
                // as already done.
                boolean ok = loadingEntry == null || loadingEntry.await(timeout, TimeUnit.MILLISECONDS);
                if (!ok) {
                    RVLogger.e(TAG, "getCacheSync fail time out");
                    ret.success = false;
                    ret.code = 3;
                    return ret;
                }
            } catch (InterruptedException e) {
                // After an interrupt the wait is abandoned, and whatever entry exists is read.
                RVLogger.e(TAG, "getCacheSync InterruptedException", e);
            }
        }

        CacheEntry dataPrefetchResult = cacheEntries.get(cacheKey);
        if (dataPrefetchResult != null) {
            if (dataPrefetchResult.reusable) {
                // With validSeconds 60, a read 61000 ms after saving exceeds 60000, so the entry
                // is removed and code 1 returned.
                if (dataPrefetchResult.validSeconds > 0 && System.currentTimeMillis() - dataPrefetchResult.savedAt > dataPrefetchResult.validSeconds * 1000) {
                    cacheEntries.remove(cacheKey);
                    ret.success = false;
                    ret.code = 1;
                    RVLogger.d(TAG, "getCacheSync fail invalid end = [" + cacheKey + "]");
                    return ret;
                } else {
                    ret.success = true;
                    ret.data = dataPrefetchResult.result;
                    RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
                    return ret;
                }
            } else {
                // Non-reusable entries are handed out once; a second read gets code 2.
                cacheEntries.remove(cacheKey);
                ret.success = true;
                ret.data = dataPrefetchResult.result;
                RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
                return ret;
            }
        } else {
            ret.success = false;
            ret.code = 2;
            RVLogger.d(TAG, "getCacheSync fail empty end = [" + cacheKey + "]");
            return ret;
        }
    }

    public boolean isLoading(String cacheKey) {
        return loadingLatches.containsKey(cacheKey);
    }

    /**
     * The entry is stored before the latch is released, so woken readers find it; any earlier
     * entry for the key is replaced.
     */
    public void saveCache2(final String cache, final boolean reusable, final long validSeconds, final GarberoDataPrefetchResult result) {
        RVLogger.d(TAG, "saveCache() called with: cacheKey = [" + cache + "], reusable = [" + reusable + "], timeout = [" + validSeconds + "]");
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.result = result;
        cacheEntry.reusable = reusable;
        cacheEntry.validSeconds = validSeconds;
        cacheEntry.savedAt = System.currentTimeMillis();
        cacheEntries.put(cache, cacheEntry);
        setLoading(cache, false);
    }

    public void setLoading(final String cacheKey, boolean loading) {
        RVLogger.d(TAG, "setCacheStatus() called with: cacheKey = [" + cacheKey + "], isLoading = [" + loading + "]");
        if (loading) {
            loadingLatches.put(cacheKey, new CountDownLatch(1));
        } else {
            // Removing and counting down wakes every waiter at once; a key with no latch is a
            // no-op.
            CountDownLatch latch = loadingLatches.remove(cacheKey);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
