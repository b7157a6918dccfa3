package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

/** Stand-in for the mini-app container kernel (ariver) SDK: IMapBoxMapsInitializerInvoker, with what the app calls. */
public interface IMapBoxMapsInitializerInvoker {
    default void loadWorldVectorMap(Object arg, boolean flag) {
    }
}
