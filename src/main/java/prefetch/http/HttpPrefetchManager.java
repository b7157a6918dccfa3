/*
 * Serves cached HTTP responses to prefetch requests and stores responses for later reuse.
 * getPrefetchData sends URLs the app marks as preload to TSchedule.fetchHttpData, and falls back
 * to dispatchCachedData when that callback's a() runs; other URLs go straight to
 * dispatchCachedData. That lookup tries the in-memory ResponseCache first, then, for shop page
 * URLs, the time-limited PageDataCache, and reports the result through the listener.
 * saveResponseToCache and saveShopPageData fill those two stores from a live response and swap its
 * drained stream for an in-memory copy, so the caller can still read the body.
 */
package prefetch.http;

import android.text.TextUtils;

import androidx.collection.LruCache;

import anetwork.channel.aidl.NetworkResponse;

import app.launch.LaunchMonitor;
import app.util3.TalrenorAppHelper;
import app.widget.config.CacheConfig;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.cache.IResourceCache;
import com.alibaba.garbero.kit.api.cache.LocalFileCache;
import com.alibaba.garbero.kit.api.cache.NetworkResourceCache;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;

/**
 * HttpPrefetchManager class, Http预取管理器，用于预取Http请求.
 */
public class HttpPrefetchManager implements IPrefetchManager {
    public static final String LOG_TAG = "HttpPrefetchManager";


    /**
     * Created lazily by getInstance; volatile so that a thread which sees it non-null also sees
     * the fully built object under double-checked locking.
     */
    public static volatile HttpPrefetchManager instance;
    /**
     * Tag passed to every RVLogger call in this class; it holds the same text as LOG_TAG.
     */
    public static String logTag = "HttpPrefetchManager";

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating a manager.
     */
    public static HttpPrefetchManager getInstance() {
        if (instance == null) {
            synchronized (HttpPrefetchManager.class) {
                if (instance == null) {
                    instance = new HttpPrefetchManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void doPrefetch(IPrefetchOption option, IPrefetchListener listener) {

    }

    /**
     * Any Throwable raised while deciding or dispatching is turned into onGetDataFail, and a null
     * listener is tolerated on every path.
     */
    @Override
    public void getPrefetchData(final IPrefetchOption option, final IPrefetchListener listener) {

        try {
            // A null option, or an option of another IPrefetchOption type, cannot be looked up
            // here, so it fails at once.
            if (option != null && option instanceof HttpPrefetchOption) {
                // The cast assumes an HttpPrefetchOption always carries a PrefetchKey; a
                // ClassCastException would land in the catch below and report failure.
                final String url = ((HttpPrefetchOption.PrefetchKey) option.getPrefetchKey()).getUrl();
                boolean isPreloadUrl = false;
                // Without a page there is no app to check against, so the URL is treated as not
                // preloaded.
                if(((HttpPrefetchOption) option).getPage() != null){
                    isPreloadUrl = TalrenorAppHelper.hasPreloadUrl(((HttpPrefetchOption) option).getPage().getApp(), url);
                }
                if (isPreloadUrl) {
                    RVLogger.d(logTag,"this url is preload url , will get data from TSchedule , url is : " + url);
                    // For preloaded URLs TSchedule is asked first, and its callback decides
                    // whether that data is used or the cache path runs instead.
                    TSchedule.fetchHttpData(url, new TScheduleHttpCallback() {
                        // a() falls back to the same cache lookup that a non-preload URL gets,
                        // passing the outer manager to fetchFromCache.
                        @Override
                        public void a() {
                            // 预取失败，走默认的http缓存
                            fetchFromCache(HttpPrefetchManager.this, (HttpPrefetchOption) option, listener);
                        }

                        // b() passes non-null data on unchanged. Null data is reported as failure
                        // and, unlike a(), does not fall back to the cache.
                        @Override
                        public void b(final Object data) {
                            if (data != null && listener != null) {
                                RVLogger.e(logTag,"this url is preload url , will get data from TSchedule success , url is : " + url);
                                listener.onGetDataSuccess(data);
                            } else {
                                if (listener != null) {
                                    listener.onGetDataFail();
                                }
                            }
                        }
                    });
                } else {
                    RVLogger.d(logTag,"this url is not preload url , will get data from default http cache , url is : " + url);
                    // Non-preload URLs go straight to the in-memory and page-data caches.
                    dispatchCachedData((HttpPrefetchOption) option, listener);
                }
            } else {
                if (listener != null) {
                    listener.onGetDataFail();
                }
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onGetDataFail();
            }
        }
    }

    /**
     * Static bridge to dispatchCachedData on the given manager; the TSchedule callback above uses
     * it.
     */
    public static void fetchFromCache(HttpPrefetchManager manager,HttpPrefetchOption option, IPrefetchListener listener) {
        manager.dispatchCachedData(option,listener);
    }

    /**
     * An in-memory ResponseCache entry wins over stored page data, and loadLocalPageData runs only
     * on a miss. A NetworkResponse is converted to a new RVHttpResponse on each hit, so each
     * listener gets its own stream starting at the first byte.
     */
    public final void dispatchCachedData(HttpPrefetchOption option, IPrefetchListener listener) {
        // The key matches by value (see PrefetchKey.equals), so a newly built key with the same
        // URL, method, headers, data, timeout and dataType finds an earlier entry.
        Object o = ResponseCache.getCachedResponse(option.getPrefetchKey());
        if (o == null) {
            o = loadLocalPageData(option);
        }
        if (o == null) {
            RVLogger.d(logTag,"http request miss cache : " + option.getPrefetchKey().toString());
            if (listener != null) {
                listener.onGetDataFail();
            }
        } else {
            if (o instanceof NetworkResponse) {
                RVLogger.d(logTag,"http request hit cache : " + option.getPrefetchKey().toString());
                if (listener != null) {
                    listener.onGetDataSuccess(toRVHttpResponse((NetworkResponse) o));
                }
            } else if (o instanceof RVHttpResponse) {
                RVLogger.d(logTag,"http request hit cache : " + option.getPrefetchKey().toString());
                if (listener != null) {
                    listener.onGetDataSuccess(o);
                }
            }

        }
    }

    /**
     * Only a 200 response with a non-null body stream is cached; any other status leaves the cache
     * untouched.
     */
    public void saveResponseToCache(HttpPrefetchOption.PrefetchKey key, RVHttpResponse response) {
        int code = response.getStatusCode();
        if (response.getResStream() == null) {
            return;
        }
        if (code == HttpURLConnection.HTTP_OK) {
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setConnHeadFields(response.getHeaders());
            networkResponse.setStatusCode(response.getStatusCode());
            networkResponse.setBytedata(IOUtils.readToByte(response.getResStream()));
            // readToByte drained the original stream, so it is replaced by a copy over the same
            // bytes, which lets the caller still read the body after caching.
            response.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
            ResponseCache.putCachedResponse(key, networkResponse);
            RVLogger.d(logTag,"http request save cache : " + key.toString());
        }
    }

    /**
     * 店铺页面数据的本地缓存，带过期时间
     */
    public static class PageDataCache {
        /**
         * Each URL uses two entries in the chosen store: the body under url + "_pageData", and the
         * save time in milliseconds under url + "_lastTime". localCache is used when localPackage
         * is true, networkCache when it is false.
         */
        public static IResourceCache networkCache;
        public static IResourceCache localCache;
        public static String cacheName = "shop_page_data_local_cache";
        /**
         * Starts at 10 minutes (10 * 60 * 1000 = 600000 ms); every read and every save overwrites
         * it from CacheConfig.
         */
        public static long expireMillis = 10 * 60 * 1000;

        static {
            // Both stores are resolved once, when the class is first used; selectCache hands back
            // whichever of these two references was resolved, null included.
            networkCache = NetworkResourceCache.getNamed(cacheName);
            localCache = LocalFileCache.getInstance();
        }

        /**
         * Returns the stored body only while it is younger than expireMillis. A body with no time
         * entry, or an expired one, has both entries removed and yields null. Example with a 10
         * minute limit: saved at t=1000 and read at 600999 gives 599999 < 600000, a hit; read at
         * 601000 gives exactly 600000, a miss that deletes the pair.
         */
        public static String getCachedPageData(String url, boolean localPackage) {
            refreshExpireTime();

            IResourceCache cache = selectCache(localPackage);
            if (cache == null) {
                return null;
            }
            String timeKey = lastTimeKey(url);
            String dataKey = pageDataKey(url);
            String cacheData = cache.getCache(dataKey);
            if (cacheData == null) {
                return null;
            }
            String dataTime = cache.getCache(timeKey);
            if (dataTime == null) {
                removeCache(dataKey,localPackage);
                removeCache(timeKey,localPackage);
                return null;
            }
            boolean useCache = false;
            try {
                // A time value that does not parse leaves useCache false, so null is returned but
                // both entries stay stored.
                long t = Long.parseLong(dataTime);
                useCache = System.currentTimeMillis() - t < expireMillis;
                if(!useCache){
                    removeCache(dataKey,localPackage);
                    removeCache(timeKey,localPackage);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (useCache) {
                return cacheData;
            }
            return null;
        }

        /**
         * Each save rewrites the time along with the body, which resets the age of that URL's
         * entry to zero.
         */
        public static void saveCachedPageData(String url, String data, boolean localPackge) {
            refreshExpireTime();

            IResourceCache cache = selectCache(localPackge);
            if (cache == null) {
                return;
            }
            String timeKey = lastTimeKey(url);
            String dataKey = pageDataKey(url);
            try {
                cache.saveCache(timeKey, Long.toString(System.currentTimeMillis()));
                cache.saveCache(dataKey, data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Recomputed on every access, so a changed CacheConfig value applies on the next read or
         * save; for example, 5 minutes becomes 5 * 60 * 1000 = 300000 ms.
         */
        public static void refreshExpireTime() {
            expireMillis = CacheConfig.getPageDataCacheMinutes() * 60 * 1000;
        }

        public static String pageDataKey(String url) {
            return url + "_pageData";
        }

        public static String lastTimeKey(String url) {
            return url + "_lastTime";
        }

        public static IResourceCache selectCache(boolean localPackage) {
            if (localPackage) {
                return localCache;
            } else {
                return networkCache;
            }
        }

        /**
         * Does nothing when the selected store is null, just as the read and save paths do.
         */
        public static void removeCache(String key,boolean localPackage) {
            IResourceCache cache = selectCache(localPackage);
            if (cache == null) {
                return;
            }
            cache.removeCache(key);
        }
    }

    /**
     * Checks option, page, the page's cache switch, key and URL prefix in that order, and returns
     * null at the first that fails. The page-data store is therefore read only for shop page URLs
     * on enabled pages. The result has status 200, no headers, and the stored text as its body.
     */
    public RVHttpResponse loadLocalPageData(HttpPrefetchOption option) {
        if (option == null) {
            return null;
        }
        Page page = option.getPage();
        if (page == null) {
            return null;
        }
        if (!TalrenorAppHelper.isPageDataCacheEnabled(page)) {
            return null;
        }
        HttpPrefetchOption.PrefetchKey key = option.getPrefetchKey();
        if (key == null) {
            return null;
        }
        if (!isShopPageUrl(key.getUrl())) {
            return null;
        }
        // Always reads the network-backed store (localPackage false), the same store
        // saveShopPageData writes.
        String data = PageDataCache.getCachedPageData(option.getPrefetchKey().getUrl(), false);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        reportPageDataHit(page);
        try {
            RVHttpResponse response = new RVHttpResponse();
            // getBytes() uses the platform default charset, the same one saveShopPageData decodes
            // with, so the stored text comes back as the same text.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes());
            response.setStatusCode(HttpURLConnection.HTTP_OK);
            response.setResStream(inputStream);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same guards as loadLocalPageData plus a null-response check, then stores only a 200
     * body.
     */
    public void saveShopPageData(HttpPrefetchOption.PrefetchKey key, RVHttpResponse response, Page page) {
        if (page == null) {
            return;
        }
        if (!TalrenorAppHelper.isPageDataCacheEnabled(page)) {
            return;
        }
        if (key == null) {
            return;
        }
        if (response == null) {
            return;
        }
        if (!isShopPageUrl(key.getUrl())) {
            return;
        }
        int code = response.getStatusCode();
        if (response.getResStream() == null) {
            return;
        }
        if (code == HttpURLConnection.HTTP_OK) {
            byte[] data = IOUtils.readToByte(response.getResStream());
            // Decoded with the platform default charset. The stream is then replaced with a copy
            // of the bytes, since readToByte drained it.
            String dataString = new String(data);
            response.setResStream(new ByteArrayInputStream(data));
            PageDataCache.saveCachedPageData(key.getUrl(), dataString, false);
            RVLogger.d(logTag,"shop page data : " + key.toString());
        }
    }

    /**
     * An exception while recording the hit is swallowed, so it does not stop the cached response
     * from being returned.
     */
    public final void reportPageDataHit(Page page) {
        try {
            LaunchMonitorData launchInfo = LaunchMonitor.getAppMonitorDataFromPage(page);
            if (launchInfo == null) {
                return;
            }
            launchInfo.addPoint("pageDataHit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a perf stage log on every call, even for a null URL, before checking. Only URLs that
     * start with one of the three fixed shop page prefixes match.
     */
    public static boolean isShopPageUrl(String url) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("PageData","url = " + url);
        if (url == null) {
            return false;
        }
        return url.startsWith("https://alisitecdn.m.taobao.com/minidata/shop/index2") ||
                url.startsWith("https://alisitecdn.wapa.taobao.com/minidata/shop/index") ||
                url.startsWith("https://alisitecdn.m.taobao.com/pagedata/shop/index");
    }

    /**
     * A null input gives an empty RVHttpResponse, and a missing body leaves the stream unset. Each
     * call wraps the cached bytes in a new stream, so the cached NetworkResponse is not consumed.
     */
    public static RVHttpResponse toRVHttpResponse(NetworkResponse networkResponse) {
        RVHttpResponse response = new RVHttpResponse();
        if (networkResponse == null) {
            return response;
        }
        response.setHeaders(networkResponse.getConnHeadFields());
        response.setStatusCode(networkResponse.getStatusCode());
        if (networkResponse.getBytedata() != null) {
            response.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
        }
        return response;
    }

    /**
     * In-memory store of responses keyed by PrefetchKey value; its three static methods
     * synchronize on the ResponseCache class.
     */
    public static class ResponseCache {

        /**
         * Holds at most 30 entries, since LruCache's default size is one per entry; adding a 31st
         * drops the least recently used entry.
         */
        public static LruCache<HttpPrefetchOption.PrefetchKey, Object> lruCache = new LruCache<>(30);

        public synchronized static Object getCachedResponse(HttpPrefetchOption.PrefetchKey key) {
            Object response = null;
            try {
                // LruCache throws on a null key; that is caught here and read as a miss.
                response = lruCache.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        public synchronized static void evictAll() {
            try {
                lruCache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized static void putCachedResponse(HttpPrefetchOption.PrefetchKey key, Object response) {
            try {
                // A null key or value makes LruCache throw, which is caught, so nothing is stored.
                lruCache.put(key, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
