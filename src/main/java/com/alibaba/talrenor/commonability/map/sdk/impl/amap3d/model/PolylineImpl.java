/*
 * Wraps an SDK Polyline behind IPolyline and converts points in both directions: getPoints wraps
 * each SDK LatLng in a LatLngImpl, and setPoints unwraps each ILatLng through getSDKNode. The
 * other methods forward visibility, removal and texture to the polyline, skipping the call or
 * returning false when none is held.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;


import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolyline;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import app.map.amap.BaseMapView2;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends BaseMapView2<Polyline> implements IPolyline<Polyline> {
    public PolylineImpl(Polyline node) {
        super(node);
    }

    @Override
    public List<ILatLng> getPoints() {
        // Returns a new list on each call. It is empty rather than null when there is no node or
        // the SDK returns no list, and null points are dropped, so two SDK points with one null
        // give a single wrapper.
        List<ILatLng> result = new ArrayList<>();
        if (mSDKNode != null){
            List<LatLng> src = mSDKNode.getPoints();
            if (src != null) {
                for (LatLng ll : src) {
                    if (ll != null) {
                        result.add(new LatLngImpl(ll));
                    }
                }
            }
        }
        return result;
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
    public void setCustomTexture(IBitmapDescriptor bitmapDescriptor) {
        if (mSDKNode != null){
            // The texture is applied only when its SDK node is an SDK BitmapDescriptor; any other
            // type is ignored.
            Object dst = bitmapDescriptor.getSDKNode();
            if (dst instanceof BitmapDescriptor)
                mSDKNode.setCustomTexture((BitmapDescriptor) dst);
        }
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        if (mSDKNode == null || points == null){
            return;
        }
        // Points are unwrapped in order into a fresh list, which replaces the polyline's points as
        // a whole rather than appending to them.
        List latLngs = new ArrayList<>();
        for (ILatLng ll : points) {
            latLngs.add(ll.getSDKNode());
        }
        mSDKNode.setPoints(latLngs);
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null){
            mSDKNode.setVisible(visible);
        }
    }
}
