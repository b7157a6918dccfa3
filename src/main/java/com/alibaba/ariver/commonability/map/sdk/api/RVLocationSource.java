package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

/** Hands the map its own position: activated with a listener that takes each new location. */
public interface RVLocationSource {
    void activate(OnLocationChangedListener listener);
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
