// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the answer to a drive route search.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private List<DrivePath> paths;

    public List<DrivePath> getPaths() {
        return paths;
    }
}
