/*
 * Wraps an SDK ground overlay on the map, forwarding visibility, image changes and removal. With a
 * null node, isVisible returns false and the other calls do nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * ground overlay
 *
 */

public class RVGroundOverlay extends MapSDKNodeWrapper<IGroundOverlay> {
    public RVGroundOverlay(IGroundOverlay sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVGroundOverlay", "sdk node is null");
        }
    }

    /**
     *
     * @see IGroundOverlay#isVisible()
     *
     * @return true if visible
     */
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }

        // Reports not visible when there is no SDK node.
        return false;
    }

    /**
     *
     * @see IGroundOverlay#setVisible(boolean)
     *
     * @param visible true if visible
     */
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     *
     * @see IGroundOverlay#setImage(IBitmapDescriptor)
     *
     * @param descriptor given bitmap descriptor
     */
    public void setImage(RVBitmapDescriptor descriptor) {
        // A null descriptor is ignored.
        if (mSDKNode != null && descriptor != null) {
            try {
                // The descriptor's node is fetched as an Object and cast. A ClassCastException
                // from a node of another type, or any SDK error, is caught and logged.
                Object sdkNode = descriptor.getSDKNode();
                mSDKNode.setImage((IBitmapDescriptor) sdkNode);
            } catch (Throwable e) {
                RVLogger.e("RVGroundOverlay", e);
            }
        }
    }

    /**
     * Does nothing when there is no SDK node.
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
