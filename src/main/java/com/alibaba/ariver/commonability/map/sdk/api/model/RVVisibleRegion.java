package com.alibaba.ariver.commonability.map.sdk.api.model;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/** The part of the map on screen, over the SDK's region. */
public class RVVisibleRegion extends MapSDKNodeWrapper<IVisibleRegion> {
    public RVVisibleRegion(IVisibleRegion sdkNode) {
        super(sdkNode, sdkNode);
    }
}
