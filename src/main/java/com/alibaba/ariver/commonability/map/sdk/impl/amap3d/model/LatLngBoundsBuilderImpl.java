/*
 * Accumulates points into an SDK LatLngBounds.Builder and wraps the built bounds in a
 * LatLngBoundsImpl. include grows the builder in place and returns this, and it drops points that
 * are null or not backed by an SDK LatLng without notice. build returns null only when the SDK
 * builder itself returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import app.map.amap.BaseMapView2;

public class LatLngBoundsBuilderImpl extends BaseMapView2<LatLngBounds.Builder> implements ILatLngBounds.IBuilder<LatLngBounds.Builder> {

    public LatLngBoundsBuilderImpl() {
        super(new LatLngBounds.Builder());
    }

    @Override
    public ILatLngBounds build() {
        LatLngBounds bounds = mSDKNode.build();
        return null != bounds ? new LatLngBoundsImpl(bounds) : null;
    }

    @Override
    public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng latLng) {
        if (null != latLng) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.include((LatLng) sdkNode);
            }
        }
        return this;
    }
}
