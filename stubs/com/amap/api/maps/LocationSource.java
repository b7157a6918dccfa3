// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a source of "my location" for the map (a() activates it, b() deactivates it).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void a(OnLocationChangedListener listener);

    void b();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
