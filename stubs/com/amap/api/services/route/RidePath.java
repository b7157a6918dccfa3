// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a ride route.
package com.amap.api.services.route;

import java.util.List;

public class RidePath {
    private float distance;
    private long duration;
    private List<RideStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}
