package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A coordinate, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ILatLng<T> extends IMapSDKNode<T>, MapSDKContext {
    double latitude();
    double longitude();
}
