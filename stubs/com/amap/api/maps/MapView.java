// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the map view: an empty frame that holds its AMap and children; the map is "loaded"
// once the view has been laid out.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, (AMapOptions) null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = init(context, options);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = init(context, null);
    }

    private AMap init(Context context, AMapOptions options) {
        MapsInitializer.rememberContext(context);
        if (MapsInitializer.getContext() != null) {
            BitmapDescriptorFactory.setContext(MapsInitializer.getContext());
        }
        return new AMap(this, options);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        post(map::onLoaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }
}
