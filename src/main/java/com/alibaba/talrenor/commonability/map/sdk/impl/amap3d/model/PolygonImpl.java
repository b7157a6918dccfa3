/*
 * Forwards visibility, removal, styling and point updates from IPolygon to a wrapped SDK Polygon.
 * When no polygon is held, each call does nothing or returns false.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygon;
import com.amap.api.maps.model.Polygon;

import app.map.amap.BaseMapView2;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends BaseMapView2<Polygon> implements IPolygon<Polygon> {
    public PolygonImpl(Polygon node) {
        super(node);
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null){
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null){
            mSDKNode.remove();
        }
    }

    @Override
    public void setFillColor(int color) {
        if (mSDKNode != null){
            mSDKNode.setFillColor(color);
        }
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        // A null list is ignored and the current points stay as they are. An empty list is still
        // built and forwarded.
        if (points == null)
            return;
        if (mSDKNode != null){
            // Each point is unwrapped through getSDKNode in order, and the resulting list goes to
            // the SDK in one call; for example, three ILatLng give a list of three SDK nodes that
            // replaces the polygon's outline.
            List latLngs = new ArrayList<>();
            for (ILatLng pt : points) {
                latLngs.add(pt.getSDKNode());
            }
            mSDKNode.setPoints(latLngs);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (mSDKNode != null){
            mSDKNode.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (mSDKNode != null){
            mSDKNode.setStrokeWidth(width);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null){
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null){
            mSDKNode.setZIndex(zIndex);
        }
    }
}
