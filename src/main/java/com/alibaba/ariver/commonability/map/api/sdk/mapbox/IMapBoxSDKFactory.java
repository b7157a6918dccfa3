package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** The map layer's IMapBoxSDKFactory, with the members its callers use. */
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
