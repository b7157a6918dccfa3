/*
 * Carries one fixed map SDK choice and answers the MapSDKContext type checks against it. It
 * defaults to AMap3D when built with no argument or with a null context.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;


public class MapSDKHolder implements MapSDKContext {
    /** Finds the map SDK factory of a context. */
    public static final mapsdk.MapSDKFactoryProxy factoryHolder = mapsdk.MapSDKFactoryProxy.INSTANCE;

    public MapSDK mMapSDK;

    public MapSDKHolder() {
        mMapSDK = MapSDK.AMap3D;
    }

    public MapSDKHolder(MapSDK mapSDK) {
        mMapSDK = mapSDK;
    }

    public MapSDKHolder(boolean use2dMapSdk) {
        mMapSDK = use2dMapSdk ? MapSDK.AMap2D : MapSDK.AMap3D;
    }

    public MapSDKHolder(com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext mapSDKContext) {
        // Copies the other context's SDK once. If that context returns null, every is...MapSdk
        // check here returns false.
        mMapSDK = mapSDKContext != null ? mapSDKContext.getMapSDK() : MapSDK.AMap3D;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }
}
