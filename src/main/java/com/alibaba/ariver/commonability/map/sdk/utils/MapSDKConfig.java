/*
 * Holds the SDK choice set by callers and caches two probe results, the Mapbox class check and the
 * web-map config flag, each worked out on first use. DEFAULT is the shared instance that
 * MapSDKUtils reads and writes.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import mapconfig.ConfigUtils;

public class MapSDKConfig {
    public MapSDKContext.MapSDK sdk;
    // -1: not checked yet, 1: yes, 0: no
    public int webMapEnabledState = -1;
    public int mapboxExistsState = -1;

    public static MapSDKConfig DEFAULT = new MapSDKConfig();

    /**
     * Clears only the chosen SDK; the cached probe states keep their values.
     */
    public void reset() {
        sdk = null;
    }

    public MapSDKContext.MapSDK getSdk() {
        return sdk;
    }

    public boolean isMapboxExists() {
        if (mapboxExistsState != -1) {
            return mapboxExistsState == 1;
        }

        try {
            Class.forName("com.autonavi.mapboxsdk.Mapbox");
            mapboxExistsState = 1;
        } catch (Throwable e) {
            mapboxExistsState = 0;
        }
        return mapboxExistsState == 1;
    }

    public boolean isWebMapEnabled() {
        if (webMapEnabledState == -1) {
            try {
                webMapEnabledState = ConfigUtils.getBoolean("ta_map_web_sdk_enable", false) ? 1 : 0;
            } catch (Throwable e) {
                // A config read that throws is cached as disabled.
                webMapEnabledState = 0;
            }
        }
        return webMapEnabledState == 1;
    }

    public void setSdk(MapSDKContext.MapSDK sdk) {
        this.sdk = sdk;
    }
}
