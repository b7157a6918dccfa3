package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;


import mapsdk.MapSDKFactoryProxy;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/** Describes a tile overlay before it is added; with no context or no factory there is no node. */
public class RVTileOverlayOptions extends MapSDKNodeWrapper<ITileOverlayOptions> {
    public RVTileOverlayOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w("RVTileOverlayOptions", "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        mSDKNode = factory != null ? factory.newTileOverlayOptions() : null;
    }
}
