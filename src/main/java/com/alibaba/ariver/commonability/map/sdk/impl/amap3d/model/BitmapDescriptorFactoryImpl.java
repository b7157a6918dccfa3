/*
 * Adapts the SDK's static BitmapDescriptorFactory to the IBitmapDescriptorFactory interface. Each
 * method calls the matching static SDK factory method and wraps the result in a
 * BitmapDescriptorImpl. The factory instance given to the constructor is only handed to the base
 * class, and the static calls here never read it. A null SDK result is returned as null rather
 * than wrapped, so callers must check for it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import app.map.amap.BaseMapView2;

public class BitmapDescriptorFactoryImpl extends BaseMapView2<BitmapDescriptorFactory> implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {

    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory sdkNode) {
        super(sdkNode);
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap image) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(image);
        return null != descriptor ? new BitmapDescriptorImpl(descriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resourceId);
        return null != descriptor ? new BitmapDescriptorImpl(descriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        return null != descriptor ? new BitmapDescriptorImpl(descriptor) : null;
    }
}
