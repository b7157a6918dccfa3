/*
 * Camera position wrapper that either wraps an existing SDK node or builds one from target, zoom,
 * tilt and bearing. It then copies the node's values into the public fields once, at construction.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import provider.MapSDKFactories;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * map camera position
 *
 */

public class RVCameraPosition extends MapSDKNodeWrapper<ICameraPosition> {
    public RVLatLng target;
    public boolean isAbroad;

    public float zoom;
    public float tilt;
    public float bearing;

    public RVCameraPosition(ICameraPosition sdkNode) {
        super(sdkNode, sdkNode);

        init();
    }

    public RVCameraPosition(RVLatLng target, float zoom, float tilt, float bearing) {
        super(target);
        if (target == null) {
            RVLogger.w("RVCameraPosition", "latLng is null for default");
            // Returning here skips init, so the fields keep their Java defaults: a null target,
            // zero zoom, tilt and bearing, and a false isAbroad.
            return;
        }

        // create sdk node
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(target);
        try {
            // Without a factory the node is null. A throw from the SDK is only logged, and init
            // copies values only when a node exists.
            mSDKNode = factory != null ? factory.newCameraPosition(target.getSDKNode(), zoom, tilt, bearing) : null;
        } catch (Throwable e) {
            RVLogger.e("RVCameraPosition", e);
        }

        init();
    }

    private void init() {
        if (mSDKNode != null) {
            target = mSDKNode.target() != null ? new RVLatLng(mSDKNode.target()) : null;

            zoom = mSDKNode.zoom();
            tilt = mSDKNode.tilt();
            bearing = mSDKNode.bearing();

            isAbroad = mSDKNode.isAbroad();
        }
    }
}
