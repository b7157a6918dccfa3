package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IPolygon, with what the app calls. */
public interface IPolygon<T> {
    boolean isVisible();
    void remove();
    void setFillColor(int value);
    void setPoints(List<ILatLng> list);
    void setStrokeColor(int value);
    void setStrokeWidth(float value);
    void setVisible(boolean flag);
    void setZIndex(float value);
}
