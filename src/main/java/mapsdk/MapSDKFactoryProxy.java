package mapsdk;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * The map SDK factories by SDK. The 3D AMap factory is there from the start; a factory for another SDK is there
 * once registered. A context or SDK with no factory finds null.
 */
public class MapSDKFactoryProxy {
    public static final MapSDKFactoryProxy INSTANCE = new MapSDKFactoryProxy();

    private final Map<MapSDKContext.MapSDK, IMapSDKFactory> factories = new EnumMap<>(MapSDKContext.MapSDK.class);

    private MapSDKFactoryProxy() {
        factories.put(MapSDKContext.MapSDK.AMap3D, new AMap3DSDKFactory());
    }

    public synchronized void register(MapSDKContext.MapSDK mapSDK, IMapSDKFactory factory) {
        if (mapSDK == null) {
            return;
        }
        if (factory == null) {
            factories.remove(mapSDK);
        } else {
            factories.put(mapSDK, factory);
        }
    }

    public synchronized IMapSDKFactory getFactoryBySDK(MapSDKContext.MapSDK mapSDK) {
        return mapSDK != null ? factories.get(mapSDK) : null;
    }

    public IMapSDKFactory getFactory(MapSDKContext context) {
        return context != null ? getFactoryBySDK(context.getMapSDK()) : null;
    }
}
