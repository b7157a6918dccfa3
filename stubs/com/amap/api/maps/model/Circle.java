// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a circle on the map (kept; nothing is drawn).
package com.amap.api.maps.model;

public final class Circle extends MapObject {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }
}
