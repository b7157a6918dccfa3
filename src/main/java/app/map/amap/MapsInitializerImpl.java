/*
 * Exposes the AMap SDK's global MapsInitializer settings through IMapsInitializer. Most methods
 * call static SDK methods directly, so no instance is wrapped. The world vector map, exception
 * logger and cached-data switch go instead to optional invokers found through MapBundleLocator,
 * with this passed as the initializer. A missing factory or invoker makes those three calls
 * no-ops.
 */
package app.map.amap;

import android.content.Context;
import android.os.RemoteException;

import app.map.bundle.MapBundleLocator;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapsInitializer;

public class MapsInitializerImpl extends BaseMapView2<MapsInitializer> implements IMapsInitializer<MapsInitializer> {
    /**
     * Passes null to the base class because every call here goes through static SDK methods or the
     * invokers, not a wrapped object.
     */
    public MapsInitializerImpl() {
        super(null);
    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    @Override
    public void loadWorldGridMap(boolean enabled) {
        MapsInitializer.loadWorldGridMap(enabled);
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean enabled) {
        MapsInitializer.setDownloadCoordinateConvertLibrary(enabled);
    }

    @Override
    public void initialize(Context context) {
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            RVLogger.e("MapsInitializerImpl", e);
        }
    }

    @Override
    public void loadWorldVectorMap(boolean enabled) {
        IMapBoxSDKFactory factory = MapBundleLocator.instance.mapBoxSdkFactory.get();
        if (factory != null) {
            IMapBoxMapsInitializerInvoker mapsInitializerInvoker = factory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.loadWorldVectorMap(this, enabled);
                } catch (Throwable th) {
                    RVLogger.e("MapsInitializerImpl", th);
                }
            }
        }
    }

    @Override
    public void setExceptionLogger(IExceptionLogger logger) {
        ILimitedMapSDKFactory factory = MapBundleLocator.instance.limitedMapSdkFactory.get();
        if (factory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker = factory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.setExceptionLogger(this, logger);
                } catch (Throwable th) {
                    RVLogger.e("MapsInitializerImpl", th);
                }
            }
        }
    }

    @Override
    public void disableCachedMapDataUpdate(boolean disabled) {
        ILimitedMapSDKFactory factory = MapBundleLocator.instance.limitedMapSdkFactory.get();
        if (factory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker = factory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.disableCachedMapDataUpdate(this, disabled);
                } catch (Throwable th) {
                    RVLogger.e("MapsInitializerImpl", th);
                }
            }
        }
    }
}
