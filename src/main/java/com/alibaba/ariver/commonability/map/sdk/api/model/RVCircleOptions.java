/*
 * Fluent builder for circle settings. The constructor asks the SDK factory for a circle options
 * node, and each setter forwards its value to that node and returns this so calls can be chained.
 * Without a node, every setter silently does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import provider.MapSDKFactories;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * 绘制圆形
 *
 */

public class RVCircleOptions extends MapSDKNodeWrapper<ICircleOptions> {
    public RVCircleOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w("RVCircleOptions", "sdk context is null for default");
            // A null context returns early and leaves no node, so all later setters are no-ops.
            return;
        }

        // create sdk node
        ICircleOptions sdkNode = null;
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(sdkContext);
        // Without a factory, sdkNode stays null and is still assigned below.
        if (factory != null) {
            sdkNode = factory.newCircleOptions();
        }
        mSDKNode = sdkNode;
    }

    /**
     *
     * @see ICircleOptions#center(ILatLng)
     */
    public RVCircleOptions center(RVLatLng latLng) {
        // A null latLng is ignored as well, so any earlier center is kept.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.center(latLng.getSDKNode());
        }

        return this;
    }

    /**
     *
     * @see ICircleOptions#radius(double)
     */
    public RVCircleOptions radius(double radius) {
        // The value is passed on unchecked; its unit and range are up to the SDK.
        if (mSDKNode != null) {
            mSDKNode.radius(radius);
        }

        return this;
    }

    /**
     *
     * @see ICircleOptions#strokeColor(int)
     */
    public RVCircleOptions strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }

        return this;
    }

    /**
     *
     * @see ICircleOptions#strokeWidth(float)
     */
    public RVCircleOptions strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }

        return this;
    }

    /**
     *
     * @see ICircleOptions#fillColor(int)
     */
    public RVCircleOptions fillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.fillColor(color);
        }

        return this;
    }
}
