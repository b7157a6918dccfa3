/*
 * Wraps an SDK bitmap descriptor so callers can read its bitmap; a null node only logs a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import android.graphics.Bitmap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * 描述符
 *
 */

public class RVBitmapDescriptor extends MapSDKNodeWrapper<IBitmapDescriptor> {
    public RVBitmapDescriptor(IBitmapDescriptor sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVBitmapDescriptor", "sdk node is null");
        }
    }

    /**
     *
     * @see IBitmapDescriptor
     *
     * @return bitmap
     */
    public Bitmap getBitmap() {
        // Returns null when there is no SDK node; otherwise returns whatever the node itself
        // returns.
        if (mSDKNode != null) {
            return mSDKNode.getBitmap();
        }
        return null;
    }
}
