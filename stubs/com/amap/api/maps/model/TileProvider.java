// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: supplies the tiles of a tile overlay.
package com.amap.api.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
