package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import geo.LatLng2;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

/**
 * Both methods write into the object passed in. Check the returned flag before reading that
 * object.
 */
public interface IMapProjection<T> extends IMapSDKNode<T> {
    /**
     *
     * @return true, location is valid
     */
    boolean geo2LonLat(int x, int y, LatLng2 latLng);

    /**
     *
     * @return true, screen location is valid
     */
    boolean lonLat2Geo(double longitude, double latitude, Point screenLocation);
}
