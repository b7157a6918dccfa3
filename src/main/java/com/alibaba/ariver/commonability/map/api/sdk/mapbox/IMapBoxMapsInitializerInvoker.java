package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** The map layer's IMapBoxMapsInitializerInvoker, with the members its callers use. */
public interface IMapBoxMapsInitializerInvoker {
    default void loadWorldVectorMap(Object arg, boolean flag) {
    }
}
