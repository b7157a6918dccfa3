package app.map.bundle;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;

/** The map bundles under the names the AMap adapter uses; the holders are mapbundle.MapBundleLocator's. */
public class MapBundleLocator {
    public static final MapBundleLocator instance = new MapBundleLocator();

    public final mapbundle.MapBundleLocator.Holder<ILimitedMapSDKFactory> limitedMapSdkFactory =
            mapbundle.MapBundleLocator.INSTANCE.limitedMapSDKFactory;
    public final mapbundle.MapBundleLocator.Holder<IMapBoxSDKFactory> mapBoxSdkFactory =
            mapbundle.MapBundleLocator.INSTANCE.mapBoxSDKFactory;
    public final FactoryProvider factoryProvider = new FactoryProvider();

    /** The AMap V7 extras factory, once registered. */
    public static class FactoryProvider {
        public IAMap3DSDKFactoryV7 getFactory() {
            return mapbundle.MapBundleLocator.INSTANCE.amap3DSDKFactoryV7.get();
        }
    }
}
