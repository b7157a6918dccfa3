/*
 * Hosts a map SDK's view inside BaseMapView. First, init may switch to the web map SDK. Then
 * onCreateMapView asks the SDK factory for a view node, built from the options, from the layout
 * attributes or from the context alone, and adds that node's view as a child. The web map is
 * chosen only when no options were passed in and web map is enabled, either by the fallback flag
 * or by the view's id name.
 */
package com.alibaba.ariver.commonability.map.sdk.api;


import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Objects;

import config.ConfigUtils;
import config.TraceUtils;
import provider.MapSDKFactories;
import talrenor.map.wrapper.RVAMapOptions;

/**
 * map view
 *
 */

public class RVMapView extends BaseMapView {

    // if true, use web map directly
    public boolean mEnableFallback;

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RVMapView(Context context, RVAMapOptions mapOptions) {
        super(context, mapOptions);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // if not specified map-sdk, and enable web-map, we try to use it
        if (mMapOptions == null && MapSDKUtils.isWebMapEnabled()) {
            // The fallback flag takes priority; without it, the view's resource id decides.
            if (mEnableFallback) {
                // for fallback strategy, we use web map directly
                mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                int id = getId();
                // Views with no id keep the default SDK choice.
                if (id != View.NO_ID) {
                    // judge from id name
                    String idName = null;
                    try {
                        // getResourceName returns the package:type/entry form of the name. A
                        // failure is logged and leaves idName null, so the default SDK stays in
                        // use.
                        idName = context.getResources().getResourceName(id);
                    } catch (Exception e) {
                        RVLogger.e("RVMapView", e);
                    }
                    // Example: an id named map_200 ends with _200 and selects the web map, while
                    // map_100 keeps the default SDK.
                    if (idName != null && idName.endsWith("_200")) {
                        mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }

        // This call runs after mMapOptions is settled, so the base initialization works with the
        // options chosen above.
        super.init(context, attrs, defStyle);
    }

    @Override
    public void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(this);
        if (factory != null) {
            // sdk options is specified
            if (mMapOptions != null) {
                // mMapSDK is set only on this branch; the layout and runtime branches leave it
                // unchanged here.
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newMapView(context, mMapOptions.getSDKNode());
            } else if (attrs != null && defStyle != 0) { // define in layout
                mSDKNode = factory.newMapView(context, attrs, defStyle);
            } else if (attrs != null) { // define in layout with no theme style
                mSDKNode = factory.newMapView(context, attrs);
            } else { // define in runtime code
                mSDKNode = factory.newMapView(context);
            }
        }

        View mapView = null;
        if (mSDKNode != null) {
            mapView = mSDKNode.getMapView();
        }

        // Throws NullPointerException with this message when no factory matched or the node gave
        // no view, so construction fails instead of adding nothing.
        Objects.requireNonNull(mapView, "map view is null");

        // load world vector map according to config
        if (mSDKNode != null) {
            // The config key is read with the current trace context, with false as the default,
            // and is applied only when a node exists.
            boolean loadWorldVectorMap = ConfigUtils.getBooleanWithContext("ta_map_native_world_vector", TraceUtils.getCurrentContext(), false);
            mSDKNode.loadWorldVectorMap(loadWorldVectorMap);
        }

        addView(mapView);
    }
}
