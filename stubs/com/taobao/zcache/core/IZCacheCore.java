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

    interface AppReaderInfoCallback {
        void finish(AppInfo appInfo, Error error);
    }

    interface DevCallback {
        void finish(boolean result, String resultJson);
    }
}
