package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** The map layer's IMapBoxTextureMapViewInvoker, with the members its callers use. */
public interface IMapBoxTextureMapViewInvoker {
    default void loadWorldVectorMap(Object arg, boolean flag) {
    }
}
