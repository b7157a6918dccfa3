package com.alibaba.ariver.commonability.map.sdk.api;


import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A camera move, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICameraUpdate<T> extends IMapSDKNode<T>, MapSDKContext {
}
