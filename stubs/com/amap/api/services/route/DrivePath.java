// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a drive route.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private float distance;
    private long duration;
    private List<DriveStep> steps;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
