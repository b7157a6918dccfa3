/*
 * Gives read-only access to an SDK Poi through IPoi, forwarding each getter to the wrapped object
 * and returning null or 0 when no object is held. The coordinate is rewrapped as a new LatLngImpl
 * on each call.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;


import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPoi;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import app.map.amap.BaseMapView2;

public class PoiImpl extends BaseMapView2<Poi> implements IPoi<Poi> {
    public PoiImpl(Poi node) {
        super(node);
    }

    @Override
    public int describeContents() {
        if (mSDKNode != null){
            return mSDKNode.describeContents();
        }
        return 0;
    }

    @Override
    public ILatLng getCoordinate() {
        if (mSDKNode != null) {
            LatLng latLng = mSDKNode.getCoordinate();
            // A null SDK coordinate yields null rather than a wrapper, matching the no-node case.
            if (latLng != null)
                return new LatLngImpl(latLng);
        }
        return null;
    }

    @Override
    public String getName() {
        if (mSDKNode != null){
            return mSDKNode.getName();
        }
        return null;
    }

    @Override
    public String getPoiId() {
        if (mSDKNode != null){
            return mSDKNode.getPoiId();
        }
        return null;
    }
}
