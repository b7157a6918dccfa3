package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** The part of the map on screen, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IVisibleRegion<T> extends IMapSDKNode<T>, MapSDKContext {
    ILatLngBounds latLngBounds();
}
