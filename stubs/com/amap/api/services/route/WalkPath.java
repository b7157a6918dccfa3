// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a walk route.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
    private float distance;
    private long duration;
    private List<WalkStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
