// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: an image overlay on the map (kept; nothing is drawn).
package com.amap.api.maps.model;

public final class GroundOverlay extends MapObject {
    private BitmapDescriptor image;

    public GroundOverlay(GroundOverlayOptions options) {
        image = options.image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }
}
