// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the answer to a walk route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import java.util.List;

public class WalkRouteResult {
    private List<WalkPath> paths;
    private LatLonPoint startPos;
    private LatLonPoint targetPos;

    public List<WalkPath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
