/*
 * Starts the map SDK in use through initialize and sets its global switches;
 * ILimitedMapsInitializerInvoker makes two of these calls, disableCachedMapDataUpdate and
 * setExceptionLogger, with an initializer passed in.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** Starts the map SDK in use and sets its global switches. */
public interface IMapsInitializer<T> extends IMapSDKNode<T>, MapSDKContext {
    void disableCachedMapDataUpdate(boolean disabled);
    String getVersion();
    void initialize(Context context);
    void loadWorldGridMap(boolean enabled);
    void loadWorldVectorMap(boolean enabled);
    void setDownloadCoordinateConvertLibrary(boolean enabled);
    void setExceptionLogger(IExceptionLogger logger);

    /**
     * Takes download failures with a version and a city code, and thrown errors as a Throwable.
     */
    interface IExceptionLogger {
        void onDownloaderException(int version, int cityCode);
        void onException(Throwable throwable);
    }
}
