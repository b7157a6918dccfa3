/*
 * Exposes an SDK CameraPosition through ICameraPosition, either by wrapping an existing one or by
 * building one from a wrapped LatLng plus zoom, tilt and bearing. Each getter reads the matching
 * public field. When no position is wrapped, the getters fall back to 0, false or a null target.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import app.map.amap.BaseMapView2;

public class CameraPositionImpl extends BaseMapView2<CameraPosition> implements ICameraPosition<CameraPosition> {

    public CameraPositionImpl(CameraPosition sdkNode) {
        super(sdkNode);
    }

    /**
     * latLng must not be null, because getSDKNode is called on it without a check.
     */
    public CameraPositionImpl(ILatLng<LatLng> latLng, float zoom, float tilt, float bearing) {
        super(new CameraPosition(latLng.getSDKNode(), zoom, tilt, bearing));
    }

    @Override
    public float bearing() {
        return null != mSDKNode ? mSDKNode.bearing : 0F;
    }

    @Override
    public boolean isAbroad() {
        return null != mSDKNode ? mSDKNode.isAbroad : false;
    }

    @Override
    public ILatLng target() {
        // A new LatLngImpl is created on every call, so two calls return distinct wrappers around
        // the same SDK target.
        return null != mSDKNode && null != mSDKNode.target ? new LatLngImpl(mSDKNode.target) : null;
    }

    @Override
    public float tilt() {
        return null != mSDKNode ? mSDKNode.tilt : 0F;
    }

    @Override
    public float zoom() {
        return null != mSDKNode ? mSDKNode.zoom : 0F;
    }
}
