// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a step of a driving route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class DriveStep {
    private List<LatLonPoint> polyline;
    private List<TMC> TMCs;

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return TMCs;
    }
}
