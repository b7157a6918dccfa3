// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the answer to a ride route search.
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult {
    private List<RidePath> paths;

    public List<RidePath> getPaths() {
        return paths;
    }
}
