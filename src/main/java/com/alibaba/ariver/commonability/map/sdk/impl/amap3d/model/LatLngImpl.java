/*
 * Wraps an SDK LatLng as the ILatLng that circles, bounds and cameras take; the options classes
 * accept an ILatLng only when its SDK node is an SDK LatLng. Both getters return 0 when nothing is
 * wrapped, which looks the same as a real point at 0, 0.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.model.LatLng;

import app.map.amap.BaseMapView2;

public class LatLngImpl extends BaseMapView2<LatLng> implements ILatLng<LatLng> {

    public LatLngImpl(LatLng sdkNode) {
        super(sdkNode);
    }

    public LatLngImpl(double latitude, double longitude) {
        super(new LatLng(latitude, longitude));
    }

    @Override
    public double latitude() {
        return null != mSDKNode ? mSDKNode.latitude : 0;
    }

    @Override
    public double longitude() {
        return null != mSDKNode ? mSDKNode.longitude : 0;
    }
}
