/*
 * Wraps the SDK's polyline so callers read its points as RVLatLng values and can remove it without
 * checking for a node first.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolyline;

import java.util.ArrayList;
import java.util.List;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/** A line drawn on the map, over the SDK's polyline. Without a node it has no points and removes nothing. */
public class RVPolyline extends MapSDKNodeWrapper<IPolyline> {
    public RVPolyline(IPolyline sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVPolyline", "sdk node is null");
        }
    }

    /**
     * Returns a new list on each call. Each non-null SDK point is wrapped in a new RVLatLng, in
     * the SDK's order. A missing node, a null list or null entries give a shorter or empty list,
     * never null: SDK points [a, null, b] give [RVLatLng(a), RVLatLng(b)].
     */
    public List<RVLatLng> getPoints() {
        List<RVLatLng> points = new ArrayList<>();
        if (mSDKNode != null) {
            List<ILatLng> sdkPoints = mSDKNode.getPoints();
            if (sdkPoints != null) {
                for (ILatLng point : sdkPoints) {
                    if (point != null) {
                        points.add(new RVLatLng(point));
                    }
                }
            }
        }
        return points;
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
