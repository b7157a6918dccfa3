/*
 * Reads the corners of an SDK LatLngBounds through ILatLngBounds, creating a fresh LatLngImpl for
 * the northeast or southwest point on each call. Either getter returns null when no bounds are
 * wrapped or when that corner is null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.model.LatLngBounds;

import app.map.amap.BaseMapView2;

public class LatLngBoundsImpl extends BaseMapView2<LatLngBounds> implements ILatLngBounds<LatLngBounds> {

    public LatLngBoundsImpl(LatLngBounds sdkNode) {
        super(sdkNode);
    }

    @Override
    public ILatLng northeast() {
        return null != mSDKNode && null != mSDKNode.northeast ? new LatLngImpl(mSDKNode.northeast) : null;
    }

    @Override
    public ILatLng southwest() {
        return null != mSDKNode && null != mSDKNode.southwest ? new LatLngImpl(mSDKNode.southwest) : null;
    }
}
