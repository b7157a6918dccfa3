package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;

/** Options for a ground overlay, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IGroundOverlayOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    IGroundOverlayOptions anchor(float u, float v);
    IGroundOverlayOptions bearing(float bearing);
    IGroundOverlayOptions image(IBitmapDescriptor option);
    IGroundOverlayOptions positionFromBounds(ILatLngBounds option);
    IGroundOverlayOptions transparency(float transparency);
    IGroundOverlayOptions visible(boolean newState);
    IGroundOverlayOptions zIndex(float zIndex);
}
