/*
 * Collects polygon settings on a fresh SDK PolygonOptions held as mSDKNode. Each method writes to
 * it and returns this for chaining.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;

import app.map.amap.BaseMapView2;

public class PolygonOptionsImpl extends BaseMapView2<PolygonOptions> implements IPolygonOptions<PolygonOptions> {
    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng point) {
        // Points are added in call order. A null point, or one whose SDK node is not an SDK
        // LatLng, is skipped while the chain goes on.
        if (point == null)
            return this;
        Object dst = point.getSDKNode();
        if (dst instanceof LatLng)
            mSDKNode.add((LatLng) dst);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        // Colors are int values forwarded unchanged to the options object.
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);
        return this;
    }
}
