/*
 * Builds the map SDK's polygon-options node for one map context, taking the factory that the
 * factory proxy hands back for that context.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;

import mapsdk.MapSDKFactoryProxy;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/** Describes a polygon before it is added; with no context or no factory there is no node. */
public class RVPolygonOptions extends MapSDKNodeWrapper<IPolygonOptions> {
    public RVPolygonOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w("RVPolygonOptions", "sdk context is null for default");
            return;
        }
        // The factory is looked up per context, so the options come from the SDK that context
        // belongs to; a null factory leaves mSDKNode null instead of throwing.
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        mSDKNode = factory != null ? factory.newPolygonOptions() : null;
    }
}
