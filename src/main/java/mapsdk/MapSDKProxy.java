package mapsdk;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

/** The map SDK lookups under the name the animations use. */
public final class MapSDKProxy {
    private MapSDKProxy() {
    }

    /** Finds the factory of a context's map SDK (see MapSDKFactoryProxy). */
    public static final class FactoryLocator {
        private FactoryLocator() {
        }

        public static IMapSDKFactory getFactory(MapSDKContext context) {
            return MapSDKFactoryProxy.INSTANCE.getFactory(context);
        }
    }
}
