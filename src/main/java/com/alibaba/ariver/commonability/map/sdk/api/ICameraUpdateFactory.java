/*
 * Makes the ICameraUpdate values that IAMap's moveCamera and animateCamera take, each one a change
 * of bearing, position, tilt, bounds or zoom.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** Makes camera moves, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ICameraUpdateFactory<T> extends IMapSDKNode<T>, MapSDKContext {
    ICameraUpdate changeBearing(float bearing);
    ICameraUpdate changeLatLng(ILatLng latLng);
    ICameraUpdate changeTilt(float tilt);
    ICameraUpdate newCameraPosition(ICameraPosition position);
    ICameraUpdate newLatLng(ILatLng latLng);
    /**
     * Uses one padding value for all sides; newLatLngBoundsRect takes a separate value for each of
     * the four sides.
     */
    ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding);
    ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);
    ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom);
    ICameraUpdate zoomTo(float zoom);
}
