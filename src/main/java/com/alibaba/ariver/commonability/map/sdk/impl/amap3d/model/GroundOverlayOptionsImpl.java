/*
 * Builds the SDK GroundOverlayOptions that describe an image overlay before it is added to the
 * map. Each method writes into the one options object made in the constructor and returns this, so
 * calls chain and a repeated call overwrites the earlier value. Wrapped arguments such as the
 * image and bounds are unwrapped through getSDKNode and skipped silently when they are null or not
 * the SDK type. Plain numbers are forwarded without range checks.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLngBounds;

import app.map.amap.BaseMapView2;

public class GroundOverlayOptionsImpl extends BaseMapView2<GroundOverlayOptions> implements
        IGroundOverlayOptions<GroundOverlayOptions> {

    public GroundOverlayOptionsImpl() {
        super(new GroundOverlayOptions());
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> anchor(float u, float v) {
        mSDKNode.anchor(u, v);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> bearing(float bearing) {
        mSDKNode.bearing(bearing);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> image(IBitmapDescriptor option) {
        if (null != option) {
            Object sdkNode = option.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.image((BitmapDescriptor) sdkNode);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> positionFromBounds(ILatLngBounds option) {
        if (null != option) {
            Object sdkNode = option.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                mSDKNode.positionFromBounds((LatLngBounds) sdkNode);
            }
        }
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> transparency(float transparency) {
        mSDKNode.transparency(transparency);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> visible(boolean newState) {
        mSDKNode.visible(newState);
        return this;
    }

    @Override
    public IGroundOverlayOptions<GroundOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
