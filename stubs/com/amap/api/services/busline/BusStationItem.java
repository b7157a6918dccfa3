// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a bus station of a route.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {
    private String busStationName;
    private LatLonPoint latLonPoint;

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
