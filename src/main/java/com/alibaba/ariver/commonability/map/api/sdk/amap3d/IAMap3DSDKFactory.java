package com.alibaba.ariver.commonability.map.api.sdk.amap3d;

import android.content.Context;
import android.util.AttributeSet;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;

/** The map layer's IAMap3DSDKFactory, with the members its callers use. */
public interface IAMap3DSDKFactory {
    Object newAMapOptions();
    Object newAnimationSet(boolean flag);
    default Object newCameraPosition(ILatLng iLatLng, float value, float value2, float value3) {
        return null;
    }
    default Object newCameraPosition(Object arg, float value, float value2, float value3) {
        return null;
    }
    Object newCircleOptions();
    Object newCustomMapStyleOptions();
    Object newGroundOverlayOptions();
    Object newLatLng(double value, double value2);
    Object newLatLngBoundsBuilder();
    Object newMapView(Context context);
    Object newMapView(Context context, AttributeSet attributeSet);
    Object newMapView(Context context, Object arg);
    Object newMapView(Context context, AttributeSet attributeSet, int value);
    Object newMarkerOptions();
    Object newMyLocationStyle();
    Object newPolygonOptions();
    Object newPolylineOptions();
    Object newScaleAnimation(float value, float value2, float value3, float value4);
    Object newSupportMapFragment();
    Object newSupportMapFragment(Object arg);
    Object newTextureMapView(Context context);
    Object newTextureMapView(Context context, AttributeSet attributeSet);
    Object newTextureMapView(Context context, Object arg);
    Object newTextureMapView(Context context, AttributeSet attributeSet, int value);
    Object newTileOverlayOptions();
    default ITranslateAnimation newTranslateAnimation(ILatLng iLatLng) {
        return null;
    }
    default Object newTranslateAnimation(Object arg) {
        return null;
    }
    Object staticAMap();
    Object staticAMapOptions();
    Object staticAMapUtils();
    Object staticBitmapDescriptorFactory();
    Object staticCameraUpdateFactory();
    Object staticMapProjection();
    Object staticMapsInitializer();
    Object staticMyLocationStyle();
}
