/*
 * Styles the my-location indicator; the location type codes are methods, not constants, so each
 * implementation gives its own int values.
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's IMyLocationStyle, with the members its callers use. */
public interface IMyLocationStyle<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    int LOCATION_TYPE_FOLLOW();
    int LOCATION_TYPE_FOLLOW_NO_CENTER();
    int LOCATION_TYPE_LOCATE();
    int LOCATION_TYPE_LOCATION_ROTATE();
    int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER();
    int LOCATION_TYPE_MAP_ROTATE();
    int LOCATION_TYPE_MAP_ROTATE_NO_CENTER();
    int LOCATION_TYPE_SHOW();
    void myLocationIcon(IBitmapDescriptor iBitmapDescriptor);
    /**
     * Pass a value read from this style's LOCATION_TYPE_ methods rather than a literal int.
     */
    void myLocationType(int value);
    void radiusFillColor(int value);
    void strokeColor(int value);
    void strokeWidth(float value);
}
