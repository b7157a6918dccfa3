/*
 * Picks a map SDK, initializes it when it is a 2D or 3D SDK, using the process context, and then
 * asks that SDK's factory for a support map fragment, with or without options. getMap2 and
 * getSupportMapFragment read from the created fragment.
 */
package talrenor.map.wrapper;

import android.content.Context;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.factory.MapSDKFactoryResolver;

/**
 * Creates the SDK map fragment for the SDK that MapSDKUtils.resolveMapSdk() reports. Any failure during setup is
 * logged as a string and leaves mSDKNode null.
 */
public class SupportMapFragmentWrapper<T> extends MapSDKNodeWrapper<ISupportMapFragment<T>> {

    /**
     * Null options select the factory's no-argument newSupportMapFragment.
     */
    public SupportMapFragmentWrapper() {
        this(null);
    }

    public SupportMapFragmentWrapper(IAMapOptions options) {
        try {
            // The context comes from ProcessUtils, not from the caller.
            Context context = ProcessUtils.getContext();
            MapSDKContext.MapSDK mapSDK = com.alibaba.ariver.commonability.map.sdk.utils.MapSDKUtils.resolveMapSdk();

            // Assigned before the inherited SDK checks below run.
            mMapSDK = mapSDK;

            // The web SDK is replaced by one of the native AMap SDKs
            if (isWebMapSdk()) {
                mMapSDK = com.alibaba.ariver.commonability.map.sdk.utils.MapSDKUtils.isAmap3dAvailable() ?
                        MapSDKContext.MapSDK.AMap2D : MapSDKContext.MapSDK.AMap3D;
            }

            if (is2dMapSdk()) {
                // A fresh MapSDKHolder carries the chosen SDK kind into initialization; SDKs that
                // are neither 2D nor 3D are not initialized here.
                com.alibaba.ariver.commonability.map.sdk.api.MapsInitializerHelper.initializeMapSDK(
                        new com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder(mMapSDK), context);
            } else if (is3dMapSdk()) {
                com.alibaba.ariver.commonability.map.sdk.api.MapsInitializerHelper.initializeMapSDK(
                        new com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder(mMapSDK), context);
            }

            // The factory is resolved from the SDK after the web replacement, not from the value
            // resolveMapSdk() returned.
            IMapSDKFactory factory = MapSDKFactoryResolver.fromMapSDK(mMapSDK);
            // A null factory leaves mSDKNode null and writes no log entry.
            if (factory != null) {
                mSDKNode = options == null ?
                        factory.newSupportMapFragment() :
                        factory.newSupportMapFragment(options);
            }
        } catch (Throwable th) {
            // The constructor still returns normally, so a failure shows up only as null results
            // from the getters.
            RVLogger.e("RVSupportMapFragment", "th=" + th);
        }
    }

    /**
     * Wraps the fragment's map in a new RVAMap on each call; returns null when the fragment is
     * missing or has no map.
     */
    public RVAMap getMap2() {
        if (mSDKNode != null) {
            IAMap aMap = mSDKNode.getMap();
            if (aMap != null) {
                return new RVAMap(aMap);
            }
        }

        return null;
    }

    public T getSupportMapFragment() {
        // Returns the fragment object of type T that the SDK wrapper exposes, or null when there
        // is no wrapper.
        return mSDKNode != null ? mSDKNode.getSupportMapFragment() : null;
    }
}
