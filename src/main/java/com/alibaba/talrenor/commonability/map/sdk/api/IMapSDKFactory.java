package com.alibaba.talrenor.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;

/** The map layer's IMapSDKFactory, with the members its callers use. */
public interface IMapSDKFactory {
    default Object newAnimationSet(boolean flag) {
        return null;
    }
    default Object newCameraPosition(Object arg, float value, float value2, float value3) {
        return null;
    }
    default <R> R newCircleOptions() {
        return null;
    }
    default Object newCustomMapStyleOptions() {
        return null;
    }
    default Object newGroundOverlayOptions() {
        return null;
    }
    default ILatLng newLatLng(double value, double value2) {
        return null;
    }
    default Object newLatLngBoundsBuilder() {
        return null;
    }
    default Object newMapView(Context context) {
        return null;
    }
    default Object newMapView(Context context, AttributeSet attributeSet) {
        return null;
    }
    default Object newMapView(Context context, AttributeSet attributeSet, int value) {
        return null;
    }
    default Object newMarkerOptions() {
        return null;
    }
    default Object newMyLocationStyle() {
        return null;
    }
    default Object newScaleAnimation(float value, float value2, float value3, float value4) {
        return null;
    }
    default Object newTextureMapView(Context context) {
        return null;
    }
    default Object newTextureMapView(Context context, AttributeSet attributeSet) {
        return null;
    }
    default Object newTextureMapView(Context context, AttributeSet attributeSet, int value) {
        return null;
    }
    default Object newTranslateAnimation(ILatLng iLatLng) {
        return null;
    }
    default Object staticAMap() {
        return null;
    }
    default Object staticBitmapDescriptorFactory() {
        return null;
    }
    default Object staticMapsInitializer() {
        return null;
    }
    default IMyLocationStyle staticMyLocationStyle() {
        return null;
    }
}
