// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a polyline on the map (kept; nothing is drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends MapObject {
    private List<LatLng> points;
    private BitmapDescriptor customTexture;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        customTexture = options.customTexture;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
    }
}
