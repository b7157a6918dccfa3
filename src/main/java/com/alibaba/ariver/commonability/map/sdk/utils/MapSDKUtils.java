/*
 * Finds which AMap SDK is on the classpath and starts its one-time initialization.
 * isAmap3dAvailable probes for the 3D initializer class and then the 2D one, caching the result in
 * the volatile sdkType. On the call that first resolves it, that method either asks the map bundle
 * service for the SDK or runs initializeMapSdk. resolveMapSdk prefers an SDK set through setMapSdk
 * on MapSDKConfig.DEFAULT and otherwise falls back to that probe.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.MapsInitializerHelper;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapbundle.MapBundleLocator;

public class MapSDKUtils {
    // -1: not resolved yet, 1: 3D SDK found, 0: 2D SDK found
    public static volatile int sdkType = -1;
    /**
     * Set only inside the initialization task once an SDK type is known. It stays false while
     * sdkType is still -1, so a later call tries again.
     */
    public static volatile boolean initialized = false;

    public static int getSdkType() {
        return sdkType;
    }

    public static boolean setInitialized(boolean flag) {
        initialized = flag;
        return flag;
    }

    public static void initializeMapSdk() {
        if (initialized) {
            return;
        }

        // Reads sdkType when the task runs, not when it is built, so a type resolved in between is
        // used.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    int sdkType = MapSDKUtils.getSdkType();
                    switch (sdkType) {
                        case 0: {
                            // The flag is set before the grid map loads, so a load that throws
                            // still counts as initialized and is not retried.
                            MapSDKUtils.setInitialized(true);
                            MapsInitializerHelper.loadWorldGridMap(new MapSDKHolder(MapSDKContext.MapSDK.AMap2D), true);
                            break;
                        }

                        case 1: {
                            MapSDKUtils.setInitialized(true);
                            MapsInitializerHelper.loadWorldGridMap(new MapSDKHolder(MapSDKContext.MapSDK.AMap3D), true);
                            MapsInitializerHelper.loadWorldVectorMapData(new MapSDKHolder(MapSDKContext.MapSDK.AMap3D), false);
                            break;
                        }

                        default: {
                            RVLogger.e("RVMapSDKUtils", "doMapsInitialize by default");
                        }
                    }
                    RVLogger.d("RVMapSDKUtils", "isMapBoxExists: " + isMapboxExists());
                } catch (Throwable e) {
                    RVLogger.e("RVMapSDKUtils", e);
                }
            }
        };

        // On the main thread the work is posted to run after the current message instead of
        // inline. On any other thread it runs synchronously on the caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }

    public static MapSDKContext.MapSDK resolveMapSdk() {
        MapSDKContext.MapSDK mapSdk = MapSDKConfig.DEFAULT.getSdk();
        if (mapSdk != null) {
            // Only the two AMap SDKs are initialized here; any other preset SDK is returned as it
            // is.
            if (mapSdk == MapSDKContext.MapSDK.AMap3D || mapSdk == MapSDKContext.MapSDK.AMap2D) {
                initializeMapSdk();
            }
            return mapSdk;
        }

        // isAmap3dAvailable returns true only when the 2D class was found, so this yields AMap2D
        // in that case. It yields AMap3D otherwise, including when neither class exists.
        return MapSDKUtils.isAmap3dAvailable() ? MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
    }

    public static boolean isAmap3dAvailable() {
        // Records whether the type was already known on entry, so the side effects below happen
        // only on the call that first resolves it.
        boolean sdkAvailable = sdkType != -1;
        try {
            if (sdkType == -1) {
                // Checked twice under the class lock so that concurrent first callers load the
                // class once. Because the field is volatile, the stored value is visible to the
                // checks made outside the lock.
                synchronized (MapSDKUtils.class) {
                    if (sdkType == -1) {
                        Class.forName("com.amap.api.maps.MapsInitializer");
                        sdkType = 1;
                    }
                }
            }
        } catch (Throwable e) {
            // The 2D probe runs only when the 3D class lookup threw.
            try {
                if (sdkType == -1) {
                    synchronized (MapSDKUtils.class) {
                        if (sdkType == -1) {
                            Class.forName("com.amap.api.maps2d.MapsInitializer");
                            sdkType = 0;
                        }
                    }
                }
            } catch (Throwable e2) {
                RVLogger.e("RVMapSDKUtils", "2D & 3D SDK is not found!");
            }
        }

        // If both probes failed, the map bundle service is asked to provide the SDK and sdkType
        // stays -1, so the next call probes again.
        if (!sdkAvailable) {
            if (sdkType == -1) {
                RVMapBundleService mapBundleService = MapBundleLocator.locator.serviceHolder.getService();
                if (mapBundleService != null) {
                    mapBundleService.requireMapBundle();
                }
            } else {
                MapSDKUtils.initializeMapSdk();
            }
        }

        // True only for sdkType 0, the 2D-only case; a found 3D SDK or no SDK at all returns
        // false.
        return sdkType == 0;
    }

    public static boolean isMapboxExists() {
        return MapSDKConfig.DEFAULT.isMapboxExists();
    }

    public static boolean isWebMapEnabled() {
        return MapSDKConfig.DEFAULT.isWebMapEnabled();
    }

    public static void setMapSdk(MapSDKContext.MapSDK sdk) {
        MapSDKConfig.DEFAULT.setSdk(sdk);
    }
}
