/*
 * A polygon already on the map: its points, fill and stroke, stacking and visibility change in
 * place, and remove takes it off.
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** The map layer's IPolygon, with the members its callers use. */
public interface IPolygon<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    boolean isVisible();
    void remove();
    void setFillColor(int value);
    void setPoints(List<ILatLng> list);
    void setStrokeColor(int value);
    void setStrokeWidth(float value);
    void setVisible(boolean flag);
    void setZIndex(float value);
}
