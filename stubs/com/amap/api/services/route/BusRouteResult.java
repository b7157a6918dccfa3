// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the answer to a bus route search.
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private List<BusPath> paths;

    public List<BusPath> getPaths() {
        return paths;
    }
}
