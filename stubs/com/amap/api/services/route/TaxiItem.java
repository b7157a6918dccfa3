// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a taxi leg of a bus route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class TaxiItem {
    private LatLonPoint origin;
    private LatLonPoint destination;
    private String mSname;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }

    public String getmSname() {
        return mSname;
    }
}
