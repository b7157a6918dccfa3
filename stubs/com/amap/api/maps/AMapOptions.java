// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the options a map view is created with.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    private boolean zoomControlsEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean compassEnabled;
    private boolean scaleControlsEnabled;
    private int logoPosition;
    private CameraPosition camera;

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public boolean getCompassEnabled() {
        return compassEnabled;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        return this;
    }

    public boolean getScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public AMapOptions logoPosition(int position) {
        logoPosition = position;
        return this;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    void applyTo(UiSettings settings) {
        settings.setZoomControlsEnabled(zoomControlsEnabled);
        settings.setZoomGesturesEnabled(zoomGesturesEnabled);
        settings.setScrollGesturesEnabled(scrollGesturesEnabled);
        settings.setTiltGesturesEnabled(tiltGesturesEnabled);
        settings.setRotateGesturesEnabled(rotateGesturesEnabled);
        settings.setCompassEnabled(compassEnabled);
        settings.setScaleControlsEnabled(scaleControlsEnabled);
        settings.setLogoPosition(logoPosition);
    }
}
