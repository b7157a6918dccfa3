// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the traffic state along a piece of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class TMC {
    private String status;
    private List<LatLonPoint> polyline;

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
