package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;

/** An image laid on the map, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IGroundOverlay<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isVisible();
    void remove();
    void setImage(IBitmapDescriptor option);
    void setVisible(boolean newState);
}
