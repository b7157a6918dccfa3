package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygon;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/** A polygon drawn on the map, over the SDK's polygon. */
public class RVPolygon extends MapSDKNodeWrapper<IPolygon> {
    public RVPolygon(IPolygon sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVPolygon", "sdk node is null");
        }
    }
}
