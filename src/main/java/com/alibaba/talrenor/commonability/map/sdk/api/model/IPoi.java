package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's IPoi, with the members its callers use. */
public interface IPoi<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    int describeContents();
    ILatLng getCoordinate();
    String getName();
    String getPoiId();
}
