/*
 * Builds an SDK CircleOptions through the ICircleOptions fluent interface. Every setter writes
 * into the single CircleOptions created in the constructor and returns this, so calls chain and
 * the last value set for a property wins. Numbers and colors are forwarded without any range
 * check.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

import app.map.amap.BaseMapView2;

public class CircleOptionsImpl extends BaseMapView2<CircleOptions> implements ICircleOptions<CircleOptions> {

    public CircleOptionsImpl() {
        super(new CircleOptions());
    }

    @Override
    public ICircleOptions<CircleOptions> center(ILatLng latLng) {
        // A null point, or one whose SDK node is not an SDK LatLng, is ignored and leaves the
        // center unchanged.
        if (null != latLng) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.center((LatLng) sdkNode);
            }
        }
        return this;
    }

    @Override
    public ICircleOptions fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double radius) {
        mSDKNode.radius(radius);
        return this;
    }

    @Override
    public ICircleOptions strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);
        return this;
    }
}
