/*
 * Wraps an SDK BitmapDescriptor so it can cross the IBitmapDescriptor interface, where callers
 * such as GroundOverlayOptionsImpl unwrap it through getSDKNode. getBitmap returns null when no
 * descriptor is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptor;

import app.map.amap.BaseMapView2;

public class BitmapDescriptorImpl extends BaseMapView2<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {

    public BitmapDescriptorImpl(BitmapDescriptor sdkNode) {
        super(sdkNode);
    }

    @Override
    public Bitmap getBitmap() {
        return null != mSDKNode ? mSDKNode.getBitmap() : null;
    }
}
