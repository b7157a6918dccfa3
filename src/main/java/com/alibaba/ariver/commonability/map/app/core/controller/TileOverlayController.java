/*
 * Builds and replaces the single custom tile layer on the map from a TileOverlay description.
 * setTileOverlay keeps the current layer when overlay caching is on and the new description
 * matches it. Otherwise it removes the old layer and adds one whose provider comes from
 * createTileProvider. That provider either hands tile URLs to the map SDK or, for binary tiles on
 * a non-web map SDK, returns tile bytes itself. Those bytes come from an in-memory cache, then a
 * per-app file, then the network, and fetched tiles are written back to both caches. rvTileOverlay
 * and tileOverlay are cleared together and together describe the layer now shown.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.TileCache;
import com.alibaba.ariver.commonability.map.app.data.TileOverlay;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBinaryTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;

import fileio.FileUtil;
import maputil.BearingCalculator;
import resource.ResourceManager;

/**
 * 自定义瓦片图层控制器类
 */
public class TileOverlayController extends BaseMapController {

    /**
     * Handle to the layer on the map, null when none is shown.
     */
    public RVTileOverlay rvTileOverlay;
    //用于判断是否是同一图层
    public TileOverlay tileOverlay;

    public TileOverlayController(H5MapContainer container) {
        super(container);
    }

    public void setTileOverlay(RVAMap rvaMap, TileOverlay overlay) {
        // Nothing shown and nothing requested means there is nothing to do.
        if (rvTileOverlay == null && overlay == null) {
            return;
        }
        // With overlay caching on, an equal description keeps the existing layer and the tiles it
        // has loaded.
        if (container.mapConfig.isOverlayCacheEnabled() &&
                BearingCalculator.isSameOverlay(tileOverlay, overlay)
            ) {
            return;
        }
        // Passing null therefore only removes the current layer.
        clear();
        if (overlay == null) {
            return;
        }
        try {
            // The SDK disk cache is off and its memory cache is on. The binary provider does its
            // own file caching when cacheEnabled is set.
            RVTileOverlayOptions tileOverlayOptions = new RVTileOverlayOptions(rvaMap)
                    .tileProvider(createTileProvider(rvaMap, overlay))
                    .diskCacheEnabled(false)
                    .memoryCacheEnabled(true) //使用内存缓存
                    .zIndex(overlay.zIndex);//图层级别
            if (container.mapConfig.isLimitMemCache()) {
                tileOverlayOptions.memCacheSize(1024);
            }
            rvTileOverlay = rvaMap.addTileOverlay(tileOverlayOptions);
            // tileOverlay is recorded only after a successful add. A failure leaves both fields
            // null, so the next call builds the layer again.
            tileOverlay = overlay;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            container.reporter.reportError("TileOverlayController#setTileOverlay", e.getMessage());
        }
    }

    public RVTileProvider createTileProvider(RVAMap rvaMap, final TileOverlay overlay) {
        RVTileProvider tileProvider;
        // Binary tiles need the native SDK. The web SDK always gets the URL provider.
        if (container.mapConfig.useBinaryTiles() && !rvaMap.isWebMapSdk()) {
            tileProvider = new RVBinaryTileProvider(overlay.tileWidth, overlay.tileHeight) {
                @Override
                public byte[] getTileData(int x, int y, int zoom) {
                    String url = null;
                    byte[] bytes = null;
                    Context context = null;
                    ResourceManager resMgr = null;
                    try {
                        url = overlay.getTileUrl(x, y, zoom);
                        // An empty URL means no tile at this position, and null is returned before
                        // any cache or network access.
                        if (TextUtils.isEmpty(url)) {
                            return null;
                        }
                        context = container.getContext();

                        // Lookup order is memory cache, then this app's file for the URL, then the
                        // network. When memory misses but the file has content, its bytes are put
                        // into memory and returned.
                        boolean cacheEnabled = container.mapConfig.isCacheEnabled();
                        if (cacheEnabled) {
                            TileCache tileCache = TileCache.instance;
                            bytes = tileCache.get(url);
                            if (bytes != null && bytes.length > 0) {
                                return bytes;
                            }
                            if (bytes == null) {
                                resMgr = new ResourceManager(context, container.getAppId2(), "");
                                String path = resMgr.getFilePath(context, url);
                                File file = new File(path);
                                if (file.length() > 0) {
                                    bytes = FileUtil.readBytes(file);
                                    RVLogger.d("RVEmbedMapView", "TileOverlay load file : " + (bytes != null ? bytes.length : 0) + " " + url);
                                    if (bytes != null && bytes.length > 0) {
                                        tileCache.put(url, bytes);
                                        return bytes;
                                    }
                                }
                            }
                        }
                        // Reached when caching is off or both caches missed. It reads the whole
                        // tile body from the URL.
                        if (bytes == null) {
                            bytes = BearingCalculator.readStream(new URL(url).openStream());
                            RVLogger.d("RVEmbedMapView", "TileOverlay load web : " + (bytes != null ? bytes.length : 0) + " " + url);
                        }
                        // Fetched bytes go into memory now. The file write runs on the IO
                        // executor, so this call returns without waiting for it.
                        if (bytes != null && container.mapConfig.isCacheEnabled() && bytes.length > 0) {
                            TileCache.instance.put(url, bytes);
                            final byte[] bytesCopy = bytes;
                            final ResourceManager resMgrInOr = resMgr;
                            final Context contextInOr = context;
                            final String urlInOr = url;
                            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Bytes are written to the file only if they decode as a
                                        // bitmap. Other responses stay out of the file cache but
                                        // remain in memory.
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytesCopy, 0, bytesCopy.length);
                                        if (bitmap != null) {
                                            ResourceManager manager = resMgrInOr;
                                            // resMgr is still null when the file lookup was
                                            // skipped, so one is built here.
                                            if (manager == null) {
                                                manager = new ResourceManager(contextInOr, container.getAppId2(), "");
                                            }
                                            String path1 = manager.getFilePath(contextInOr, urlInOr);
                                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesCopy);
                                            boolean write = BearingCalculator.writeStream(inputStream, new File(path1));
                                            if (write) {
                                                RVLogger.w("RVEmbedMapView", "TileOverlay write success: " + urlInOr);
                                            }
                                        } else {
                                            RVLogger.w("RVEmbedMapView", "TileOverlay write error: " + urlInOr);
                                        }
                                    } catch (Throwable e) {
                                        RVLogger.e("RVEmbedMapView", e);
                                    }
                                }
                            });
                        }
                        return bytes;
                    } catch (Exception ex) {
                        // Failures are logged and reported. The tile gets whatever bytes were read
                        // before the error, which may be null.
                        RVLogger.e("RVEmbedMapView", ex);
                        container.reporter.reportCode(5);
                        container.reporter.reportError("TileOverlayController#getTileUrlAdapter", ex.getMessage());
                    }
                    return bytes;
                }
            };
        } else {
            // The URL provider only maps tile coordinates to a URL. A malformed or null URL is
            // reported, and null is returned for that tile.
            tileProvider = new RVUrlTileProvider(overlay.tileWidth, overlay.tileHeight) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    try {
                        return new URL(overlay.getTileUrl(x, y, z));
                    } catch (Exception ex) {
                        RVLogger.e("RVEmbedMapView", ex);
                        container.reporter.reportCode(5);
                        container.reporter.reportError("TileOverlayController#getTileUrlAdapter", ex.getMessage());
                    }
                    return null;
                }
            };
        }
        return tileProvider;
    }

    public void clear() {
        // tileOverlay is reset along with the layer, so the next setTileOverlay cannot match the
        // removed description.
        if (rvTileOverlay != null) {
            rvTileOverlay.remove();
            rvTileOverlay = null;
            tileOverlay = null;
        }
    }
}
