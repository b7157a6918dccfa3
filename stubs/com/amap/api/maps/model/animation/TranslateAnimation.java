// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: moves a marker to a target.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    protected void apply(Marker marker) {
        if (marker != null && target != null) {
            marker.setPosition(target);
        }
    }
}
