package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** Map distance helpers, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IAMapUtils<T> extends IMapSDKNode<T>, MapSDKContext {
    float calculateLineDistance(ILatLng start, ILatLng end);
}
