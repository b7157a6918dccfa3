package com.alibaba.talrenor.commonability.map.sdk.utils;

/** The map layer's MapSDKContext, with the members its callers use. */
public interface MapSDKContext {
    MapSDK getMapSDK();
    boolean is2dMapSdk();
    boolean is3dMapSdk();
    boolean isGoogleMapSdk();
    boolean isWebMapSdk();

    enum MapSDK {
        AMap2D, AMap3D, Google, WebMap
    }
}
