// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: scales a marker (nothing
// is drawn, so the scale shows nowhere).
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
