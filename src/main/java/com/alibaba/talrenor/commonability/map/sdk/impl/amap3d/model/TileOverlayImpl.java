/*
 * Wraps an SDK TileOverlay behind ITileOverlay and exposes only removal, which does nothing when
 * no overlay is held.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ITileOverlay;
import com.amap.api.maps.model.TileOverlay;

import app.map.amap.BaseMapView2;

public class TileOverlayImpl extends BaseMapView2<TileOverlay> implements ITileOverlay<TileOverlay> {
    public TileOverlayImpl(TileOverlay node) {
        super(node);
    }

    @Override
    public void remove() {
        if (mSDKNode != null){
            mSDKNode.remove();
        }
    }
}
