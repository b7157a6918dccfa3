// Stand-in for the offline resource cache SDK (no registry serves it): its core.
package com.taobao.zcache.core;

import com.taobao.zcache.Error;
import com.taobao.zcachecorewrapper.model.AppInfo;

public interface IZCacheCore {
    void resumeApp(String appName);

    void pauseApp(String appName);

    void loadAppReader(String appName, AppReaderInfoCallback callback);

    /** Fetches the given addresses into the cache ahead of use. */
    void prefetch(java.util.ArrayList<String> urls);

    /** Runs a developer command; the answer comes to the callback. */
    void invokeDev(String action, String params, DevCallback callback);

    /** Installs the package at the given path; true when it is in the cache. */
    boolean installPack(com.taobao.zcache.PackRequest request);
    /** Fetches and installs the package; the result comes to the callback. */
    void updatePack(com.taobao.zcache.PackRequest request, com.taobao.zcache.PackUpdateFinishedCallback callback);
    /** As updatePack, telling the download's progress on the way. */
    void updatePackWithProgress(com.taobao.zcache.PackRequest request, com.taobao.zcache.PackUpdateFinishedCallback callback,
                                com.taobao.zcache.PackUpdateProgressCallback progressCallback);
    /** The cached resource for the request, or null. */
    com.taobao.zcache.ResourceResponse getResource(com.taobao.zcache.ResourceRequest request);
    /** The local path of the cached file, or null. */
    String getResourcePath(String url, String appName);
    boolean hasApp(String appName);
    void removeApp(String appName);
    void cleanApp(String appName, com.taobao.zcache.PackUpdateFinishedCallback callback);
    void clearAll();
    void refreshAll();
    /** Drops the cached package whose file failed to parse, as its cache info names it. */
    void removeInvalidCache(String mainFileName, String cacheInfo);
    /** Drops the cache record of the package whose file failed to parse. */
    void removeCacheInfo(String mainFileName, String cacheInfo);
    interface AppReaderInfoCallback {
        void finish(AppInfo appInfo, Error error);
    }

    interface DevCallback {
        void finish(boolean result, String resultJson);
    }
}
