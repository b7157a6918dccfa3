package mapsdk.factory;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

import mapsdk.MapSDKFactoryProxy;

/** Finds the factory of a map SDK or of a context's map SDK (see MapSDKFactoryProxy). */
public final class MapSDKFactoryResolver {
    private MapSDKFactoryResolver() {
    }

    public static IMapSDKFactory fromContext(MapSDKContext context) {
        return MapSDKFactoryProxy.INSTANCE.getFactory(context);
    }

    public static IMapSDKFactory fromMapSDK(MapSDKContext.MapSDK mapSDK) {
        return MapSDKFactoryProxy.INSTANCE.getFactoryBySDK(mapSDK);
    }
}
