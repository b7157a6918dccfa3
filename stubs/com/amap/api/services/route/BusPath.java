// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a bus route.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private float distance;
    private long duration;
    private List<BusStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
