/*
 * Texture-based counterpart of RVMapView. onCreateMapView asks the SDK factory for a texture map
 * view node and adds the node's view as a child. The node is built from the given options, from
 * layout attributes with or without a style, or from the context alone. Unlike RVMapView, it does
 * no web map selection and does not load the world vector map.
 */
package com.alibaba.ariver.commonability.map.sdk.api;


import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;

import java.util.Objects;

import provider.MapSDKFactories;
import talrenor.map.wrapper.RVAMapOptions;

/**
 * map texture view
 *
 */

public class RVTextureMapView extends BaseMapView {

    public RVTextureMapView(Context context) {
        super(context);
    }

    public RVTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RVTextureMapView(Context context, RVAMapOptions mapOptions) {
        super(context, mapOptions);
    }

    @Override
    public void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(this);
        if (factory != null) {
            // sdk options is specified
            if (mMapOptions != null) {
                // Only this branch records mMapSDK, taken from the options.
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newTextureMapView(context, mMapOptions.getSDKNode());
            } else if (attrs != null && defStyle != 0) { // define in layout
                // The branch order matters: attrs with a nonzero defStyle use the three-argument
                // factory call, and attrs alone use the two-argument one.
                mSDKNode = factory.newTextureMapView(context, attrs, defStyle);
            } else if (attrs != null) { // define in layout with no theme style
                mSDKNode = factory.newTextureMapView(context, attrs);
            } else { // define in runtime code
                mSDKNode = factory.newTextureMapView(context);
            }
        }

        View mapView = null;
        if (mSDKNode != null) {
            mapView = mSDKNode.getMapView();
        }

        // A missing factory or a node without a view ends here with a NullPointerException.
        Objects.requireNonNull(mapView, "map view is null");

        addView(mapView);
    }
}
