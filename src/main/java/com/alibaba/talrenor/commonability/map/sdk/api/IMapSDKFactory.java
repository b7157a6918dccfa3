/*
 * Gives callers every object of one map SDK through one interface: the new methods take the values
 * an object is built from, and the static methods take no arguments. Return types come from two
 * packages: the ariver map api (maps, views, fragments, options, camera and bitmap helpers) and
 * this package's model and animation types. Objects made here feed other calls of the same
 * factory, as newCameraPosition and newTranslateAnimation take an ILatLng.
 */
package com.alibaba.talrenor.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;

/** Makes the objects of one map SDK (maps, views, options, models, animations) and holds its shared helpers. */
public interface IMapSDKFactory {
    IAMapOptions newAMapOptions();
    /**
     * The set takes its member animations through IAnimationSet.addAnimation after it is made.
     */
    IAnimationSet newAnimationSet(boolean shareInterpolator);
    /**
     * Takes the target as this package's ILatLng, so a point from newLatLng can be passed straight
     * in.
     */
    ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing);
    ICircleOptions newCircleOptions();
    ICustomMapStyleOptions newCustomMapStyleOptions();
    IGroundOverlayOptions newGroundOverlayOptions();
    /**
     * Latitude comes first: newLatLng(30.0, 120.0) is latitude 30, longitude 120, and swapped
     * arguments still compile but name another point.
     */
    ILatLng newLatLng(double latitude, double longitude);
    /**
     * Returns a builder for bounds, not the bounds themselves; the IBuilder type is nested in
     * ILatLngBounds.
     */
    ILatLngBounds.IBuilder newLatLngBoundsBuilder();
    /**
     * The Context, AttributeSet and defStyle overloads match the argument lists of Android View
     * constructors; the options overload takes an IAMapOptions instead.
     */
    IMapView newMapView(Context context);
    IMapView newMapView(Context context, IAMapOptions options);
    IMapView newMapView(Context context, AttributeSet attrs);
    IMapView newMapView(Context context, AttributeSet attrs, int defStyle);
    IMarkerOptions newMarkerOptions();
    IMyLocationStyle newMyLocationStyle();
    IPolygonOptions newPolygonOptions();
    IPolylineOptions newPolylineOptions();
    /**
     * Arguments go start then end per axis, so (1, 2, 1, 2) goes from scale 1 to 2 on both axes.
     */
    IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY);
    ISupportMapFragment newSupportMapFragment();
    ISupportMapFragment newSupportMapFragment(IAMapOptions options);
    ITextureMapView newTextureMapView(Context context);
    ITextureMapView newTextureMapView(Context context, IAMapOptions options);
    ITextureMapView newTextureMapView(Context context, AttributeSet attrs);
    ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle);
    ITileOverlayOptions newTileOverlayOptions();
    /**
     * Takes only the end point; no start position is passed.
     */
    ITranslateAnimation newTranslateAnimation(ILatLng target);
    IAMap staticAMap();
    IAMapOptions staticAMapOptions();
    IAMapUtils staticAMapUtils();
    IBitmapDescriptorFactory staticBitmapDescriptorFactory();
    ICameraUpdateFactory staticCameraUpdateFactory();
    IMapProjection staticMapProjection();
    IMapsInitializer staticMapsInitializer();
    IMyLocationStyle staticMyLocationStyle();
}
