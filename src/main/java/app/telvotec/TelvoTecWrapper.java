/*
 * Keeps a lazily created singleton that maps an older cache API onto CacheInfoManager and onto an
 * IZCacheCore instance that may be null. Lookups, installs, removals and refreshes forward to
 * CacheInfoManager. The update and app-info requests adapt their callbacks by wrapping the zcache
 * Error in the wrapper's Error model. Several methods are empty or return fixed values. Pause,
 * resume and load do nothing when no core is available.
 */
package app.telvotec;

import androidx.annotation.Nullable;

import com.taobao.zcache.PackRequest;
import com.taobao.zcache.PackUpdateFinishedCallback;
import com.taobao.zcache.ResourceRequest;
import com.taobao.zcache.ResourceResponse;
import com.taobao.zcache.model.ZCacheResourceResponse;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.AppInfo;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TelvoTecCore wrapper, main function is shield real TelvoTecCore Implementation
 */

@SuppressWarnings("unused")
public class TelvoTecWrapper {
    public static TelvoTecWrapper instance;

    /**
     * Checks instance before taking the class lock and again inside it, so only one thread creates
     * the object. Later calls return the stored object without locking.
     */
    public static TelvoTecWrapper getInstance() {
        if (instance == null) {
            synchronized (TelvoTecWrapper.class) {
                if (instance == null) {
                    instance = new TelvoTecWrapper();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public String getVersion() {
        return "";
    }

    @Deprecated
    public void warmUp() {}

    @Deprecated
    public String getResourcePath(String fileUrl, String appIdForFallback) {
        return CacheInfoManager.getResourcePath(fileUrl, appIdForFallback);
    }

    @Deprecated
    public void setPreloadApps(Set<String> apps) {}

    @Deprecated
    public ZCacheResourceResponse getResource(String url) {
        // Passes an empty, non-null header map, so this path never hands null headers to
        // fetchResource.
        return fetchResource(url, new HashMap<String, String>());
    }

    @Deprecated
    public ZCacheResourceResponse fetchResource(String url, @Nullable Map<String, String> headers) {
        // Status values: 0 means no response ("NO_RESPONSE"), 1 means the response carries an
        // error, 2 means success. telvotecInfo is "NO_HEADER" when X-TelvoTec-Info is absent.
        ResourceResponse response =  CacheInfoManager.getResource(new ResourceRequest(url, headers));
        ZCacheResourceResponse ret = new ZCacheResourceResponse();
        if (response == null) {
            ret.isSuccess = false;
            ret.status = 0;
            ret.telvotecInfo = "NO_RESPONSE";
            return ret;
        }
        // Headers are read even when the response carries an error, so telvotecInfo is filled for
        // both status 1 and status 2.
        ret.headers = response.getHeader();
        // If the key is present with a null value, telvotecInfo becomes null rather than
        // "NO_HEADER".
        if (ret.headers != null && ret.headers.containsKey("X-TelvoTec-Info")) {
            ret.telvotecInfo = ret.headers.get("X-TelvoTec-Info");
        } else {
            ret.telvotecInfo = "NO_HEADER";
        }
        if (response.getError() == null) {
            // Only the success branch sets inputStream, from the response bytes. For example, a
            // response with no error and the header X-TelvoTec-Info set to "hit" yields isSuccess
            // true, status 2 and telvotecInfo "hit". A null getData would make the
            // ByteArrayInputStream constructor throw NullPointerException.
            ret.inputStream = new ByteArrayInputStream(response.getData());
            ret.isSuccess = true;
            ret.status = 2;
        } else {
            ret.isSuccess = false;
            ret.status = 1;
        }
        return ret;
    }

    @Deprecated
    public void flushCache() {}

    @Deprecated
    public void removeApp(String appName) {
        CacheInfoManager.removeApp(appName);
    }

    @Deprecated
    public boolean installPackage(String packagePath) {
        // Returns CacheInfoManager's install result unchanged.
        return CacheInfoManager.installPack(new PackRequest(packagePath));
    }

    @Deprecated
    public boolean hasApp(String appName) {
        return CacheInfoManager.hasApp(appName);
    }

    @Deprecated
    public void cleanApp(String appName) {
        CacheInfoManager.cleanApp(appName, null);
    }

    @Deprecated
    public void clearAll() {
        CacheInfoManager.clearAll();
    }

    @Deprecated
    public void scheduleCheck(List<String> localPackagePath, long delayTime) {}

    @Deprecated
    public void cancelUpdates() {}

    @Deprecated
    public void refreshAll() {
        CacheInfoManager.refreshAll();
    }

    @Deprecated
    public void updatePackage(String packagePath, String appName, int priority, final IZCacheCore.UpdateCallback callback) {
        // Each finish is forwarded with the zcache Error wrapped in the wrapper's Error model. A
        // null callback turns the completion into a no-op.
        CacheInfoManager.updatePack(new PackRequest(packagePath, appName), new PackUpdateFinishedCallback() {
            @Override
            public void finish(String packagePath, com.taobao.zcache.Error error) {
                if (callback != null) {
                    callback.finish(packagePath, new com.taobao.zcachecorewrapper.model.Error(error));
                }
            }
        });
    }

    @Deprecated
    public void setPrefetchApps(Set<String> preloadApps, int period) {}

    public void resumeApp(String appName) {
        // When the core is null the call returns silently, so resuming before a core exists has no
        // effect; pauseApp below behaves the same way.
        com.taobao.zcache.core.IZCacheCore core = com.taobao.zcache.core.e.a();
        if (core != null) {
            core.resumeApp(appName);
        }
    }

    public void pauseApp(String appName) {
        com.taobao.zcache.core.IZCacheCore core = com.taobao.zcache.core.e.a();
        if (core != null) {
            core.pauseApp(appName);
        }
    }

    public void loadAppInfo(String appName, final IZCacheCore.AppInfoCallback callback) {
        com.taobao.zcache.core.IZCacheCore core = com.taobao.zcache.core.e.a();
        // Without a core, the method returns before registering anything, so the callback is never
        // invoked and a caller waiting on it gets no answer.
        if (core == null) {
            return;
        }
        core.loadAppReader(appName, new com.taobao.zcache.core.IZCacheCore.AppReaderInfoCallback() {
            @Override
            public void finish(AppInfo appInfo, com.taobao.zcache.Error error) {
                if (callback != null) {
                    // The zcache Error is wrapped in the wrapper's Error model before it reaches
                    // the caller, and a null callback ignores the result.
                    callback.onReceive(appInfo, new com.taobao.zcachecorewrapper.model.Error(error));
                }
            }
        });
    }

    @Deprecated
    public void attachDevCallback(String appName, String appSecret, com.taobao.zcache.core.IZCacheCore.DevCallback devCallback) {}
}
