package mapbundle;

import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKFactoryV7;

/**
 * Where the optional map bundles (the AMap V7 extras, MapBox, the limited SDK) and the map bundle service are
 * registered. Each holder keeps what was set; one that nothing set holds null, and callers then skip the bundle. The AMap
 * V7 extras are part of this program, so their factory is there from the start.
 */
public class MapBundleLocator {
    public static final MapBundleLocator INSTANCE = new MapBundleLocator();
    public static final MapBundleLocator locator = INSTANCE;

    public final Holder<IAMap3DSDKFactoryV7> amap3DSDKFactoryV7 = new Holder<>(new AMap3DSDKFactoryV7());
    public final Holder<IMapBoxSDKFactory> mapBoxSDKFactory = new Holder<>();
    public final Holder<ILimitedMapSDKFactory> limitedMapSDKFactory = new Holder<>();
    public final ServiceHolder serviceHolder = new ServiceHolder();

    /** One registered object, or null. */
    public static class Holder<T> {
        private volatile T value;

        public Holder() {
        }

        public Holder(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    /** The map bundle service, once registered. */
    public static class ServiceHolder extends Holder<RVMapBundleService> {
        public RVMapBundleService getService() {
            return get();
        }
    }
}
