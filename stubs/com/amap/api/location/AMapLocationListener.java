// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: receives location fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
