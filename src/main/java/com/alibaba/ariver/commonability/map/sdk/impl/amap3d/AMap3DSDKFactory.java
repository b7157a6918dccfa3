/*
 * Builds the AMap-backed implementations of the map SDK interfaces. Most new* methods return a
 * fresh wrapper on every call, while each static* method lazily creates one helper per factory
 * instance and hands that same object back on later calls. Custom map style options are not built
 * here but come from the V7 factory registered in MapBundleLocator, so they exist only when that
 * factory is present. Map views come in two forms, MapViewImpl and TextureMapViewImpl, each with
 * four constructor overloads mirrored one-to-one, and options from newAMapOptions can be passed
 * back into the view and fragment methods.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.MarkerOptionsImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.MyLocationStyleImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.PolygonOptionsImpl;
import com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayOptionsImpl;

import app.map.amap.AMapImpl;
import app.map.amap.AMapOptionsImpl;
import app.map.amap.AMapUtilsImpl;
import app.map.amap.CameraUpdateFactoryImpl;
import app.map.amap.MapsInitializerImpl;
import app.map.amap.SupportMapFragmentImpl;

import amapanimation.AnimationSetImpl;
import amapanimation.ScaleAnimationImpl;
import amapanimation.TranslateAnimationImpl;

import amapprojection.MapProjectionImpl;

import mapbundle.MapBundleLocator;

@Keep
public class AMap3DSDKFactory implements IAMap3DSDKFactory {

    /**
     * Caches behind the static* accessors; each stays null until its accessor's first call and is
     * then reused for as long as this factory object lives, so two factory instances hold separate
     * helpers.
     */
    private IAMap mGlobalAMap;
    private IAMapOptions mGlobalAMapOptions;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapProjection mGlobalMapProjection;
    private IMapsInitializer mGlobalMapsInitializer;
    private IMyLocationStyle mGlobalMyLocationStyle;

    @Override
    public IAMapOptions newAMapOptions() {
        return new AMapOptionsImpl();
    }

    @Override
    public IAnimationSet newAnimationSet(boolean shareInterpolator) {
        return new AnimationSetImpl(shareInterpolator);
    }

    @Override
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    @Override
    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        // The V7 factory is looked up on every call rather than cached; when none is registered
        // the method returns null, so callers must check the result before using it.
        IAMap3DSDKFactoryV7 iamap3DSDKFactoryV7 = MapBundleLocator.INSTANCE.amap3DSDKFactoryV7.get();
        return iamap3DSDKFactoryV7 != null? iamap3DSDKFactoryV7.newCustomMapStyleOptions() : null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    @Override
    public ILatLng newLatLng(double latitude, double longitude) {
        return new LatLngImpl(latitude, longitude);
    }

    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    /**
     * The four map view overloads pass their arguments straight to the matching MapViewImpl
     * constructor, which builds the underlying SDK view immediately.
     */
    @Override
    public IMapView newMapView(Context context) {
        return new MapViewImpl(context);
    }

    /**
     * MapViewImpl reads options.getSDKNode() while constructing, so a null options argument throws
     * NullPointerException here rather than falling back to defaults.
     */
    @Override
    public IMapView newMapView(Context context, IAMapOptions options) {
        return new MapViewImpl(context, options);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs) {
        return new MapViewImpl(context, attrs);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attrs, int defStyle) {
        return new MapViewImpl(context, attrs, defStyle);
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    @Override
    public IMyLocationStyle newMyLocationStyle() {
        return new MyLocationStyleImpl();
    }

    @Override
    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    @Override
    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        return new ScaleAnimationImpl(fromX, toX, fromY, toY);
    }

    @Override
    public ISupportMapFragment newSupportMapFragment() {
        return new SupportMapFragmentImpl();
    }

    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions amapOptions) {
        // A null amapOptions falls back to the no-argument overload instead of passing null on;
        // for example newSupportMapFragment(null) gives the same kind of fragment as
        // newSupportMapFragment().
        return amapOptions != null? new SupportMapFragmentImpl(amapOptions) : newSupportMapFragment();
    }

    @Override
    public ITextureMapView newTextureMapView(Context context) {
        return new TextureMapViewImpl(context);
    }

    /**
     * Unlike the fragment method there is no null check: TextureMapViewImpl dereferences options,
     * so null throws NullPointerException.
     */
    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions options) {
        return new TextureMapViewImpl(context, options);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs) {
        return new TextureMapViewImpl(context, attrs);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle) {
        return new TextureMapViewImpl(context, attrs, defStyle);
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }

    /**
     * Only a target position is taken; there is no source position argument for the translate
     * animation.
     */
    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng target) {
        return new TranslateAnimationImpl(target);
    }

    @Override
    public IAMap staticAMap() {
        // The first call creates the AMapImpl with a null argument; every later call on this
        // factory returns that same object, so anything one caller sets on it is visible to the
        // others.
        if (this.mGlobalAMap == null)
            this.mGlobalAMap = new AMapImpl(null);

        return this.mGlobalAMap;
    }

    @Override
    public IAMapOptions staticAMapOptions() {
        if (this.mGlobalAMapOptions == null)
            this.mGlobalAMapOptions = new AMapOptionsImpl(null);

        return this.mGlobalAMapOptions;
    }

    @Override
    public IAMapUtils staticAMapUtils() {
        if (this.mGlobalAMapUtils == null)
            this.mGlobalAMapUtils = new AMapUtilsImpl(null);

        return this.mGlobalAMapUtils;
    }

    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (this.mGlobalBitmapDescriptorFactory == null)
            this.mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);

        return this.mGlobalBitmapDescriptorFactory;
    }

    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (this.mGlobalCameraUpdateFactory == null)
            this.mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);

        return this.mGlobalCameraUpdateFactory;
    }

    @Override
    public IMapProjection staticMapProjection() {
        if (this.mGlobalMapProjection == null)
            this.mGlobalMapProjection = new MapProjectionImpl(null);

        return this.mGlobalMapProjection;
    }

    @Override
    public IMapsInitializer staticMapsInitializer() {
        // Unlike the other static helpers, the initializer is built with its no-argument
        // constructor.
        if (this.mGlobalMapsInitializer == null)
            this.mGlobalMapsInitializer = new MapsInitializerImpl();

        return this.mGlobalMapsInitializer;
    }

    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        // The cached style is built with a null argument and is a separate object from the ones
        // newMyLocationStyle creates on each call.
        if (this.mGlobalMyLocationStyle == null)
            this.mGlobalMyLocationStyle = new MyLocationStyleImpl(null);

        return this.mGlobalMyLocationStyle;
    }

}
