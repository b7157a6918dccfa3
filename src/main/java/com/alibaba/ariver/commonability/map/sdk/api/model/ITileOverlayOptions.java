package com.alibaba.ariver.commonability.map.sdk.api.model;

import java.net.URL;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** Options for a tile overlay, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface ITileOverlayOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    ITileOverlayOptions diskCacheDir(String dir);
    ITileOverlayOptions diskCacheEnabled(boolean flag);
    ITileOverlayOptions diskCacheSize(int size);
    ITileOverlayOptions memCacheSize(int size);
    ITileOverlayOptions memoryCacheEnabled(boolean flag);
    ITileOverlayOptions tileProvider(IBinaryTileProvider tileProvider);
    ITileOverlayOptions tileProvider(IUrlTileProvider tileProvider);
    ITileOverlayOptions zIndex(float f);

    /** Hands the tile image at (x, y, z) as bytes. */
    interface IBinaryTileProvider {
        byte[] getTileData(int x, int y, int z);
        int getTileHeight();
        int getTileWidth();
    }

    /** Hands the address of the tile image at (x, y, z). */
    interface IUrlTileProvider {
        URL getTileUrl(int x, int y, int z);
        int getTileHeight();
        int getTileWidth();
    }
}
