/*
 * Wraps a point-of-interest node from the SDK and exposes its name, id, coordinate and content
 * flags. Every getter checks the node first. With no node, getters return null, and
 * describeContents returns 0.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPoi;
import talrenor.map.wrapper.MapSDKNodeWrapper;

public class RVPoi extends MapSDKNodeWrapper<IPoi> {
    public RVPoi(IPoi result) {
        super(result, result);
    }

    public int describeContents() {
        if (mSDKNode != null) {
            return mSDKNode.describeContents();
        }
        return 0;
    }

    public RVLatLng getCoordinate() {
        if (mSDKNode != null) {
            ILatLng result = mSDKNode.getCoordinate();
            if (result != null) {
                // The SDK coordinate is rewrapped as a new RVLatLng with no 2D conversion, unlike
                // the RVLatLng constructor that takes raw degrees.
                return new RVLatLng(result);
            }
        }

        return null;
    }

    public String getName() {
        if (null != mSDKNode) {
            return mSDKNode.getName();
        }

        return null;
    }

    public String getPoiId() {
        if (null != mSDKNode) {
            return mSDKNode.getPoiId();
        }

        return null;
    }
}
