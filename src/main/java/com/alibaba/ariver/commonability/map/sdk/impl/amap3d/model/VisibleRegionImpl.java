/*
 * Adapts an SDK VisibleRegion to IVisibleRegion. latLngBounds wraps the node's bounds in a new
 * LatLngBoundsImpl on every call, or returns null when the node or its bounds are missing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.amap.api.maps.model.VisibleRegion;

import app.map.amap.BaseMapView2;

public class VisibleRegionImpl extends BaseMapView2<VisibleRegion> implements IVisibleRegion<VisibleRegion> {

    public VisibleRegionImpl(VisibleRegion node) {
        super(node);
    }

    @Override
    public ILatLngBounds latLngBounds() {
        if (mSDKNode != null) {
            if (mSDKNode.latLngBounds != null) {
                return new LatLngBoundsImpl(mSDKNode.latLngBounds);
            }
        }
        return null;
    }
}
