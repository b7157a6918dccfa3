package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** The map layer's IMapBoxMapViewInvoker, with the members its callers use. */
public interface IMapBoxMapViewInvoker {
    default void loadWorldVectorMap(Object arg, boolean flag) {
    }
}
