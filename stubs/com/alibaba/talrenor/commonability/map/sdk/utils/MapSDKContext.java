package com.alibaba.talrenor.commonability.map.sdk.utils;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: MapSDKContext, with what the app calls. */
public interface MapSDKContext {
    default Object getMapSDK() {
        return null;
    }
    default Object getSDKNode() {
        return null;
    }
    boolean is2dMapSdk();
    boolean is3dMapSdk();
    boolean isGoogleMapSdk();
    boolean isWebMapSdk();

    public static class MapSDK {
    }
}
