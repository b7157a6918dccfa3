/*
 * Adapts the AMap TextureMapView to the ITextureMapView interface in the same way MapViewImpl
 * adapts MapView. Each constructor hands a new TextureMapView to BaseMapView2, and the other
 * methods forward to the view held in mSDKNode. getMap wraps the SDK map once and caches it, while
 * loadWorldVectorMap uses the MapBox texture map view invoker when that bundle is registered.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

import app.map.amap.AMapImpl;
import app.map.amap.BaseMapView2;

import mapbundle.MapBundleLocator;

public class TextureMapViewImpl extends BaseMapView2<TextureMapView> implements ITextureMapView<TextureMapView> {

    public TextureMapViewImpl(Context context) {
        super(new TextureMapView(context));
    }

    /**
     * options.getSDKNode() is called directly, so null options throw NullPointerException during
     * construction.
     */
    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        super(new TextureMapView(context, options.getSDKNode()));
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs) {
        super(new TextureMapView(context, attrs));
    }

    public TextureMapViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(new TextureMapView(context, attrs, defStyle));
    }

    /**
     * Cache filled by getMap on first use; it is public, so a value assigned from outside replaces
     * the wrapper that getMap would otherwise build.
     */
    public IAMap map;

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
            // Built only while map is null, so every later getMap call returns this same AMapImpl
            // around the texture view's map.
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
        // Uses getTextureMapViewInvoker rather than the map view invoker, matching this view type;
        // if the factory or the invoker is missing the call is silently skipped.
        IMapBoxSDKFactory iMapBoxSDKFactory = MapBundleLocator.INSTANCE.mapBoxSDKFactory.get();
        if(iMapBoxSDKFactory != null){
            IMapBoxTextureMapViewInvoker iMapViewInvoker = iMapBoxSDKFactory.getTextureMapViewInvoker();
            if(iMapViewInvoker != null){
                iMapViewInvoker.loadWorldVectorMap(this, enabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The lifecycle methods only forward to the SDK view; the host must call them from its own
        // lifecycle, because this class never triggers them itself.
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
