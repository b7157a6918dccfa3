/*
 * Forwards map SDK global setup calls to the IMapsInitializer of the SDK factory that matches the
 * given MapSDKContext. These calls cover initialization, cached data updates, the world vector and
 * grid maps, exception logging, downloading the coordinate library and the version. Every wrapper
 * gets the initializer through getMapsInitializer, does nothing when none is found, and catches
 * any Throwable from the SDK. It logs that Throwable under the tag RVMapsInitializer instead of
 * letting it reach the caller. No state is kept here, and each call looks up the factory again.
 */
package com.alibaba.ariver.commonability.map.sdk.api;


import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import android.content.Context;

import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import provider.MapSDKFactories;
import report.ExceptionReporter;

/**
 * helper class for MapsInitializer
 *
 */
public class MapsInitializerHelper {

    /**
     * @see IMapsInitializer#initialize(Context);
     * @param sdkContext map sdk provider
     * @param context context
     */
    public static void initializeMapSDK(MapSDKContext sdkContext, Context context) {
        // The initializer is looked up on every call, so a null result (no factory for this
        // context) makes the whole method a no-op.
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            // Catching Throwable rather than Exception means errors thrown by the SDK are logged
            // and swallowed too, not just exceptions.
            try {
                mapsInitializer.initialize(context);
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#disableCachedMapDataUpdate(boolean);
     * @param sdkContext map sdk provider
     */
    public static void disableCachedMapDataUpdate(MapSDKContext sdkContext, boolean disable) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.disableCachedMapDataUpdate(disable);
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#loadWorldVectorMap(boolean);
     * @param sdkContext map sdk provider
     */
    public static void loadWorldVectorMapData(MapSDKContext sdkContext, boolean load) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldVectorMap(load);
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#loadWorldGridMap(boolean);
     * @param sdkContext map sdk provider
     */
    public static void loadWorldGridMap(MapSDKContext sdkContext, boolean load) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldGridMap(load);
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#setExceptionLogger(IExceptionLogger)
     * @param sdkContext map sdk provider
     */
    public static void setExceptionLogger(MapSDKContext sdkContext, RVExceptionLogger logger) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                // A null logger is passed through as null, so the SDK receives null rather than an
                // adapter.
                if (logger == null) {
                    mapsInitializer.setExceptionLogger(null);
                } else {
                    // The adapter splits the two callbacks: general exceptions go to
                    // ExceptionReporter, and only downloader failures reach the given
                    // RVExceptionLogger, with version and cityCode passed unchanged.
                    mapsInitializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        @Override
                        public void onException(Throwable throwable) {
                            ExceptionReporter.report(throwable);
                        }

                        @Override
                        public void onDownloaderException(int version, int cityCode) {
                            // The anonymous class captures logger, which is effectively final
                            // because the parameter is never reassigned.
                            logger.onDownloaderException(version, cityCode);
                        }
                    });
                }
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#setDownloadCoordinateConvertLibrary(boolean)
     * @param sdkContext map sdk provider
     */
    public static void setDownloadCoordinateConvertLibrary(MapSDKContext sdkContext, boolean download) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.setDownloadCoordinateConvertLibrary(download);
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }
    }

    /**
     * @see IMapsInitializer#getVersion()
     * @param sdkContext map sdk provider
     * @return version
     */
    public static String getVersion(MapSDKContext sdkContext) {
        IMapsInitializer mapsInitializer = getMapsInitializer(sdkContext);
        if (mapsInitializer != null) {
            try {
                return mapsInitializer.getVersion();
            } catch (Throwable e) {
                RVLogger.e("RVMapsInitializer", e);
            }
        }

        // This is the result when no initializer exists or getVersion throws, so callers get an
        // empty string instead of an exception.
        return "";
    }

    /**
     * Picks the SDK factory registered for sdkContext and asks it for its static initializer.
     * Returns null when no factory matches, which every helper above treats as nothing to do.
     */
    public static IMapsInitializer getMapsInitializer(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(sdkContext);
        return factory != null ? factory.staticMapsInitializer() : null;
    }
}
