package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's ILatLng, with the members its callers use. */
public interface ILatLng<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    double latitude();
    double longitude();
}
