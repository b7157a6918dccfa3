// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a step of a cycling route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class RideStep {
    private float distance;
    private float duration;
    private List<LatLonPoint> polyline;

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
