package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A fragment that holds a map, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ISupportMapFragment<T> extends IMapSDKNode<T>, MapSDKContext {
    IAMap getMap();
    T getSupportMapFragment();
}
