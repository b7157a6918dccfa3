package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** The map layer's IPolyline, with the members its callers use. */
public interface IPolyline<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    List<ILatLng> getPoints();
    boolean isVisible();
    void remove();
    void setCustomTexture(IBitmapDescriptor iBitmapDescriptor);
    void setPoints(List<ILatLng> list);
    void setVisible(boolean flag);
}
