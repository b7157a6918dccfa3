/*
 * Wraps an SDK MyLocationStyle behind IMyLocationStyle. The wrapped object is either a fresh one
 * or one passed in. The LOCATION_TYPE_ methods expose the SDK's location-type constants as ints so
 * callers can pick a mode without referring to the SDK, and myLocationType takes one of those ints
 * back and forwards it. The remaining methods forward style values to the wrapped object and
 * return nothing, so unlike the options builders they cannot be chained.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

import app.map.amap.BaseMapView2;

public class MyLocationStyleImpl extends BaseMapView2<MyLocationStyle> implements IMyLocationStyle<MyLocationStyle> {

    public MyLocationStyleImpl(){
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle node) {
        super(node);
    }

    /**
     * Each of these accessors returns the SDK constant directly, so the numbers always match the
     * wrapped SDK. None of them reads mSDKNode, so they work even when no node is held.
     */
    @Override
    public int LOCATION_TYPE_FOLLOW() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATE;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE() {
        return MyLocationStyle.LOCATION_TYPE_MAP_ROTATE;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return MyLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER;
    }

    @Override
    public int LOCATION_TYPE_SHOW() {
        return MyLocationStyle.LOCATION_TYPE_SHOW;
    }

    @Override
    public void myLocationIcon(IBitmapDescriptor icon) {
        // A null icon, or one whose SDK node is not an SDK BitmapDescriptor, leaves the current
        // icon unchanged. This method checks the icon but not mSDKNode, unlike the setters below.
        if (icon == null)
            return;
        Object dst = icon.getSDKNode();
        if (dst instanceof BitmapDescriptor)
            mSDKNode.myLocationIcon((BitmapDescriptor) dst);
    }

    @Override
    public void myLocationType(int locationType) {
        // locationType is forwarded without validation, so pass a value obtained from one of the
        // LOCATION_TYPE_ methods above.
        if (mSDKNode != null){
            mSDKNode.myLocationType(locationType);
        }
    }

    @Override
    public void radiusFillColor(int color) {
        if (mSDKNode != null){
            mSDKNode.radiusFillColor(color);
        }
    }

    @Override
    public void strokeColor(int color) {
        if (mSDKNode != null){
            mSDKNode.strokeColor(color);
        }
    }

    @Override
    public void strokeWidth(float width) {
        if (mSDKNode != null){
            mSDKNode.strokeWidth(width);
        }
    }
}
