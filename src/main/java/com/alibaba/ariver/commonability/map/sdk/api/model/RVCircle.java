/*
 * Wraps an SDK circle drawn on the map. A null node is allowed, is logged at construction, and
 * makes remove a no-op.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * draw circle
 *
 */

public class RVCircle extends MapSDKNodeWrapper<ICircle> {
    public RVCircle(ICircle sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVCircle", "sdk node is null");
        }
    }

    /**
     *
     * @see ICircle#remove();
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
