package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;

/** Where the map camera looks, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICameraPosition<T> extends IMapSDKNode<T>, MapSDKContext {
    ILatLng target();
    boolean isAbroad();
    float bearing();
    float tilt();
    float zoom();
}
