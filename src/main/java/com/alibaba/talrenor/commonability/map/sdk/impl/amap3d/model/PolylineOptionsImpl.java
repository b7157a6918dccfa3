/*
 * Builds polyline settings fluently on a fresh SDK PolylineOptions held as mSDKNode; every method
 * writes to that object and returns this. Points can be added one at a time with add or in bulk
 * with addAll, and both feed the same options object in call order. Style setters such as color,
 * width and zIndex are forwarded unchanged, so a later call overrides an earlier one.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import app.map.amap.BaseMapView2;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptionsImpl extends BaseMapView2<PolylineOptions> implements IPolylineOptions<PolylineOptions> {
    public PolylineOptionsImpl() {
        super(new PolylineOptions());
    }

    @Override
    public IPolylineOptions<PolylineOptions> add(ILatLng point) {
        // A single point is added only when its SDK node is an SDK LatLng. A null point or any
        // other type is skipped.
        if (point == null)
            return this;
        Object dst = point.getSDKNode();
        if (dst instanceof LatLng)
            mSDKNode.add((LatLng) dst);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> points) {
        if (points == null)
            return this;
        // Each element is unwrapped through getSDKNode into a list that is handed to the SDK in
        // one call; for example, two points give a two-element list added after any earlier
        // points.
        List latLngs = new ArrayList<>();
        for (ILatLng pt : points) {
            latLngs.add(pt.getSDKNode());
        }
        mSDKNode.addAll(latLngs);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> color(int color) {
        mSDKNode.color(color);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colorList) {
        // The color list is passed through as given, including a null list.
        mSDKNode.colorValues(colorList);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor bitmapDescriptor) {
        // A null texture leaves any texture set by an earlier call in place.
        if (bitmapDescriptor == null)
            return this;
        Object dst = bitmapDescriptor.getSDKNode();
        if (dst instanceof BitmapDescriptor)
            mSDKNode.setCustomTexture((BitmapDescriptor) dst);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setDottedLine(boolean isDotLine) {
        mSDKNode.setDottedLine(isDotLine);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        mSDKNode.width(width);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
