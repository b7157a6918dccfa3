package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ITileOverlay;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/** A tile layer on the map, over the SDK's tile overlay. Without a node, remove does nothing. */
public class RVTileOverlay extends MapSDKNodeWrapper<ITileOverlay> {
    public RVTileOverlay(ITileOverlay sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVTileOverlay", "sdk node is null");
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
