package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * A point of a map's line or area: its latitude and longitude, readable as a WKT point and made
 * into a map coordinate for the map SDK in use.
 */
public class Point implements WKT.WKTPoint {
    public double latitude;
    public double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double latitude() {
        return latitude;
    }

    @Override
    public double longitude() {
        return longitude;
    }

    public RVLatLng getLatLng(MapSDKContext context) {
        return new RVLatLng(context, latitude, longitude);
    }
}
