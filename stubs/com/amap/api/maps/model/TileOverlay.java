// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: a tile overlay on the map (kept; no tile is fetched or drawn).
package com.amap.api.maps.model;

public final class TileOverlay extends MapObject {
    private final TileOverlayOptions options;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public TileProvider getTileProvider() {
        return options.tileProvider;
    }
}
