/*
 * Turns raw tile bytes from a subclass into map SDK tiles: getTile asks getTileData for one tile's
 * bytes and wraps them using the provider's tile width and height. A null result or any exception
 * yields NO_TILE, and the exception is logged instead of being thrown to the map.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

public abstract class BaseBinaryTileProvider implements TileProvider {

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Tile tileResult = NO_TILE;
        try {
            byte[] tile = getTileData(x, y, zoom);
            if (tile != null) {
                tileResult = Tile.obtain(getTileWidth(), getTileHeight(), tile);
            }
        } catch (Exception e) {
            RVLogger.e("BaseBinaryTileProvider", e);
        }
        return tileResult;
    }

    /**
     * Subclasses return the bytes for tile x, y at the given zoom; returning null makes getTile
     * answer NO_TILE.
     */
    public abstract byte[] getTileData(int x, int y, int zoom);
}
