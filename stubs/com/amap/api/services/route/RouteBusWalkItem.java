// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a walking leg of a bus route.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem {
    private List<WalkStep> steps;

    public List<WalkStep> getSteps() {
        return steps;
    }
}
