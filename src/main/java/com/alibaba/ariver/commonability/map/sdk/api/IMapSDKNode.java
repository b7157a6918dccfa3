package com.alibaba.ariver.commonability.map.sdk.api;

/** An object of the map SDK in use, wrapped: getSDKNode hands back the SDK's own object. */
public interface IMapSDKNode<T> {
    T getSDKNode();
}
