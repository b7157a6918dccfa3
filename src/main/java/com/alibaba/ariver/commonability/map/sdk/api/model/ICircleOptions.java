package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;

/** Options for a circle, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICircleOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    ICircleOptions center(ILatLng latLng);
    ICircleOptions fillColor(int color);
    ICircleOptions radius(double radius);
    ICircleOptions strokeColor(int color);
    ICircleOptions strokeWidth(float width);
}
