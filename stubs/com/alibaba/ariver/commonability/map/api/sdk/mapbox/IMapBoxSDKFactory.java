package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** Stand-in for the mini-app container kernel (ariver) SDK: IMapBoxSDKFactory, with what the app calls. */
public interface IMapBoxSDKFactory {
    default IMapBoxMapViewInvoker getMapViewInvoker() {
        return null;
    }
    default IMapBoxMapsInitializerInvoker getMapsInitializerInvoker() {
        return null;
    }
    default IMapBoxTextureMapViewInvoker getTextureMapViewInvoker() {
        return null;
    }
}
