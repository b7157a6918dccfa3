/*
 * Adapts the AMap MapView to the IMapView interface. Each constructor builds the SDK view and
 * passes it to BaseMapView2, and the remaining methods forward to the view held in mSDKNode. The
 * map object is wrapped once on demand, and world vector map loading is handed to the MapBox
 * bundle if one is registered.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;

import app.map.amap.AMapImpl;
import app.map.amap.BaseMapView2;

import mapbundle.MapBundleLocator;

public class MapViewImpl extends BaseMapView2<com.amap.api.maps.MapView> implements IMapView<com.amap.api.maps.MapView> {

    /**
     * Filled by getMap on its first call; being public, outside code may read or replace it, and
     * any non-null value placed here is what getMap returns.
     */
    public IAMap map;

    public MapViewImpl(Context context) {
        super(new com.amap.api.maps.MapView(context));
    }

    public MapViewImpl(Context context, IAMapOptions<com.amap.api.maps.AMapOptions> options) {
        // options is dereferenced here, so a null argument throws NullPointerException.
        super(new com.amap.api.maps.MapView(context, options.getSDKNode()));
    }

    public MapViewImpl(Context context, AttributeSet attrs) {
        super(new com.amap.api.maps.MapView(context, attrs));
    }

    public MapViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(new com.amap.api.maps.MapView(context, attrs, defStyle));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mSDKNode.addView(child, params);
    }

    @Override
    public View getChildAt(int index) {
        return mSDKNode.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    @Override
    public IAMap getMap() {
        if(map == null){
            // The AMapImpl wrapper is built once, so repeated getMap calls return the same wrapper
            // around the SDK map.
            map = new AMapImpl(mSDKNode.getMap());
        }
        return map;
    }

    @Override
    public View getMapView() {
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enabled) {
        // Does nothing when the MapBox factory or its map view invoker is absent; otherwise the
        // invoker receives this wrapper, not the raw SDK view.
        IMapBoxSDKFactory iMapBoxSDKFactory = MapBundleLocator.INSTANCE.mapBoxSDKFactory.get();
        if(iMapBoxSDKFactory != null){
            IMapBoxMapViewInvoker iMapViewInvoker = iMapBoxSDKFactory.getMapViewInvoker();
            if(iMapViewInvoker != null){
                iMapViewInvoker.loadWorldVectorMap(this, enabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Nothing in this class calls the lifecycle methods itself, so the host must forward its
        // own onCreate, onResume, onPause, onSaveInstanceState and onDestroy events to reach the
        // SDK view.
        mSDKNode.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

}
