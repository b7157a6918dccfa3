/*
 * Builds the map SDK's polyline-options node for one map context, taking the factory that the
 * factory proxy hands back for that context.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;

import mapsdk.MapSDKFactoryProxy;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/** Describes a polyline before it is added; with no context or no factory there is no node. */
public class RVPolylineOptions extends MapSDKNodeWrapper<IPolylineOptions> {
    public RVPolylineOptions(MapSDKContext context) {
        super(context);
        if (context == null) {
            RVLogger.w("RVPolylineOptions", "sdk context is null for default");
            return;
        }
        // The factory is looked up per context, so the options come from the SDK that context
        // belongs to; a null factory leaves mSDKNode null instead of throwing.
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        mSDKNode = factory != null ? factory.newPolylineOptions() : null;
    }
}
