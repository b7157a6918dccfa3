package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;

/** A rectangle of coordinates, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ILatLngBounds<T> extends IMapSDKNode<T>, MapSDKContext {
    ILatLng northeast();
    ILatLng southwest();

    interface IBuilder<T> extends IMapSDKNode<T>, MapSDKContext {
        ILatLngBounds build();
        ILatLngBounds.IBuilder include(ILatLng latLng);
    }
}
