package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A circle drawn on the map, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICircle<T> extends IMapSDKNode<T>, MapSDKContext {
    void remove();
}
