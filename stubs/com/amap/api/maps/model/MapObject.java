// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: what every object added to a map shares: its map, removal and visibility.
package com.amap.api.maps.model;

/** Added to a map by AMap; remove() takes it off again. */
public abstract class MapObject {
    private Runnable remover;
    private boolean visible = true;
    private float zIndex;

    public final void attach(Runnable remover, boolean visible, float zIndex) {
        this.remover = remover;
        this.visible = visible;
        this.zIndex = zIndex;
    }

    public void remove() {
        if (remover != null) {
            remover.run();
            remover = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
