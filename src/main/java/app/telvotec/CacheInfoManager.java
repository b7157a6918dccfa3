/*
 * Keeps one shared manager holding the app context and settings, and hands each package and
 * resource call to an IZCacheCore fetched anew from e.a() on every call. The static calls never
 * read the instance, so they behave the same before or after setup. When the fetched core is null,
 * each call gives a neutral result (false, null or no action), and a non-null finish callback is
 * told of the failure instead of being left waiting.
 */
package app.telvotec;

import android.content.Context;

import com.taobao.zcache.PackRequest;
import com.taobao.zcache.PackUpdateFinishedCallback;
import com.taobao.zcache.PackUpdateProgressCallback;
import com.taobao.zcache.ResourceRequest;
import com.taobao.zcache.ResourceResponse;
import com.taobao.zcache.core.IZCacheCore;
import com.taobao.zcache.core.e;

/**
 * The package cache's manager. setup with a context makes the one instance (with the app key and
 * secret it was set up with); setup with no context shuts it down again. The package calls go to
 * the cache core when one runs; without one nothing is cached.
 */
public class CacheInfoManager {
    /**
     * Volatile, so a thread calling getInstance sees the fully built manager that setup published
     * from another thread.
     */
    private static volatile CacheInfoManager instance;

    public final Context context;
    public final String appKey;
    public final String appSecret;

    private CacheInfoManager(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return context;
    }

    public static CacheInfoManager getInstance() {
        return instance;
    }

    public static synchronized void setup(Context context, String appKey, String appSecret) {
        // Keeps the application context rather than the one passed in, so no activity is held past
        // its life; each call replaces any earlier instance along with its key.
        instance = context != null ? new CacheInfoManager(context.getApplicationContext(), appKey, appSecret) : null;
    }

    public static boolean installPack(PackRequest request) {
        IZCacheCore core = e.a();
        // Short-circuits: with no core, installPack is never reached and the answer is false.
        return core != null && core.installPack(request);
    }

    public static void updatePack(PackRequest request, PackUpdateFinishedCallback callback) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.updatePack(request, callback);
        } else if (callback != null) {
            // Answers at once on the caller's thread with code -1 and the request's package path,
            // so a caller waiting on the callback is released.
            callback.finish(request.getPackagePath(), new com.taobao.zcache.Error(-1, "no cache core"));
        }
    }

    public static void updatePackWithProgress(PackRequest request, PackUpdateFinishedCallback callback,
                                              PackUpdateProgressCallback progressCallback) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.updatePackWithProgress(request, callback, progressCallback);
        } else if (callback != null) {
            // Same failure report; the progress callback is never called in this case.
            callback.finish(request.getPackagePath(), new com.taobao.zcache.Error(-1, "no cache core"));
        }
    }

    public static ResourceResponse getResource(ResourceRequest request) {
        IZCacheCore core = e.a();
        // Null covers both no core and no cached resource, so a caller can't tell the two apart.
        return core != null ? core.getResource(request) : null;
    }

    public static String getResourcePath(String url, String appName) {
        IZCacheCore core = e.a();
        return core != null ? core.getResourcePath(url, appName) : null;
    }

    public static boolean hasApp(String appName) {
        IZCacheCore core = e.a();
        return core != null && core.hasApp(appName);
    }

    public static void removeApp(String appName) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.removeApp(appName);
        }
    }

    public static void cleanApp(String appName, PackUpdateFinishedCallback callback) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.cleanApp(appName, callback);
        } else if (callback != null) {
            // Here the failure is reported under the app name, as there is no request to take a
            // path from.
            callback.finish(appName, new com.taobao.zcache.Error(-1, "no cache core"));
        }
    }

    public static void clearAll() {
        IZCacheCore core = e.a();
        if (core != null) {
            core.clearAll();
        }
    }

    public static void refreshAll() {
        IZCacheCore core = e.a();
        if (core != null) {
            core.refreshAll();
        }
    }

    public static void removeInvalidCache(String mainFileName, String cacheInfo) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.removeInvalidCache(mainFileName, cacheInfo);
        }
    }

    public static void removeCacheInfo(String mainFileName, String cacheInfo) {
        IZCacheCore core = e.a();
        if (core != null) {
            core.removeCacheInfo(mainFileName, cacheInfo);
        }
    }
}
