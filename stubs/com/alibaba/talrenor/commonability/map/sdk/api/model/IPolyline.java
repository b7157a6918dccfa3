package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPolyline, with what the app calls. */
public interface IPolyline<T> {
    List<ILatLng> getPoints();
    boolean isVisible();
    void remove();
    void setCustomTexture(IBitmapDescriptor iBitmapDescriptor);
    void setPoints(List<ILatLng> list);
    void setVisible(boolean flag);
}
