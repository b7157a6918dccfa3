/*
 * Builds tile-overlay options for the AMap 3D SDK behind the ITileOverlayOptions interface. Each
 * setter forwards its argument to the wrapped SDK options object in mSDKNode and returns this, so
 * calls can be chained. The two tileProvider overloads wrap the caller's URL or binary provider in
 * an SDK provider subclass that passes every callback back to it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import app.map.amap.BaseMapView2;

import java.net.URL;

public class TileOverlayOptionsImpl extends BaseMapView2<TileOverlayOptions> implements
    ITileOverlayOptions<TileOverlayOptions> {

    /**
     * Starts from a fresh SDK options object, so any setting that is never called keeps the SDK's
     * own default.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        mSDKNode.diskCacheDir(dir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean flag) {
        mSDKNode.diskCacheEnabled(flag);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        mSDKNode.diskCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        mSDKNode.memCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean flag) {
        mSDKNode.memoryCacheEnabled(flag);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        if (tileProvider != null) {
            // The anonymous adapter holds the final tileProvider reference and asks it on each
            // tile request, so its answers are read live rather than copied once here.
            mSDKNode.tileProvider(new BaseUrlTileProvider() {
                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int z) {
                    return tileProvider.getTileUrl(x, y, z);
                }

                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }
            });
        } else {
            // A null provider is passed straight through, which replaces any provider set by an
            // earlier call on this same options object.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float f) {
        mSDKNode.zIndex(f);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        if (tileProvider != null) {
            // Works like the URL overload. getTileData returns whatever byte array the caller's
            // provider gives for tile (x, y, z), unchanged.
            mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                @Override
                public byte[] getTileData(int x, int y, int z) {
                    return tileProvider.getTileData(x, y, z);
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }
}
