package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** Converts between screen points and coordinates, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IProjection<T> extends IMapSDKNode<T>, MapSDKContext {
    Point toScreenLocation(ILatLng latLng);
    ILatLng fromScreenLocation(Point point);
    IVisibleRegion getVisibleRegion();
}
