/*
 * Fetches tiles over the network. A subclass maps each x, y and zoom to a URL, and getTile reads
 * the whole stream into bytes, then wraps them in a Tile sized by getTileWidth and getTileHeight.
 * A null URL, or any exception while opening or reading, returns NO_TILE.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.net.URL;

public abstract class BaseUrlTileProvider implements TileProvider {

    @Override
    public Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        // This check sits before the try, so a missing URL returns early and nothing is logged.
        if (url == null) {
            return NO_TILE;
        }
        Tile tileResult = NO_TILE;
        try {
            tileResult = Tile.obtain(getTileWidth(), getTileHeight(), IOUtils.readToByte(url.openStream()));
        } catch (Exception e) {
            RVLogger.e("BaseUrlTileProvider", e);
        }
        return tileResult;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
