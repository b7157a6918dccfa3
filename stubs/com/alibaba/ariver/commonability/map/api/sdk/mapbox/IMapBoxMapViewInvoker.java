package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** Stand-in for the mini-app container kernel (ariver) SDK: IMapBoxMapViewInvoker, with what the app calls. */
public interface IMapBoxMapViewInvoker {
    default void loadWorldVectorMap(Object arg, boolean flag) {
    }
}
