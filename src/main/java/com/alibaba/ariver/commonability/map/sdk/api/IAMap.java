/*
 * Gives callers one map API over whichever map SDK is in use. Overlays are added from option
 * objects, the camera moves through ICameraUpdate values made by ICameraUpdateFactory, and map
 * events reach callers through the nested listener interfaces set here. Map-type and location-type
 * values are read from methods rather than fixed numbers, so they match the SDK behind
 * getSDKNode().
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarker;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPoi;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ITileOverlay;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The map of the map SDK in use (the SDK object is getSDKNode()), with its listeners. */
public interface IAMap<T> extends IMapSDKNode<T>, MapSDKContext {
    /**
     * Each add method takes an options object and returns the overlay it placed, as one of the map
     * layer's model types.
     */
    ICircle addCircle(ICircleOptions options);
    IGroundOverlay addGroundOverlay(IGroundOverlayOptions options);
    IMarker addMarker(IMarkerOptions options);
    IPolygon addPolygon(IPolygonOptions options);
    IPolyline addPolyline(IPolylineOptions options);
    ITileOverlay addTileOverlay(ITileOverlayOptions options);
    /**
     * The three overloads take the same ICameraUpdate; the longer ones add a callback, and the
     * longest also a duration for the move.
     */
    void animateCamera(ICameraUpdate update);
    void animateCamera(ICameraUpdate update, ICancelableCallback callback);
    void animateCamera(ICameraUpdate update, long duration, ICancelableCallback callback);
    /**
     * Computes a zoom level and a coordinate, returned together as a Pair, from the four int
     * margins and the two given coordinates.
     */
    Pair<Float, ILatLng> calculateZoomToSpanLevel(int left, int right, int top, int bottom, ILatLng center, ILatLng target);
    void clear();
    ICameraPosition getCameraPosition();
    List<IMarker> getMapScreenMarkers();
    /**
     * The screenshot arrives later through the listener, not as a return value.
     */
    void getMapScreenShot(IOnMapScreenShotListener listener);
    int getMapType();
    float getMaxZoomLevel();
    float getMinZoomLevel();
    IProjection getProjection();
    float getScalePerPixel();
    IUiSettings getUiSettings();
    void moveCamera(ICameraUpdate update);
    /**
     * A custom style can be given as options, as a style ID or as a file path; setMapCustomEnable
     * is a separate switch beside these three.
     */
    void setCustomMapStyle(ICustomMapStyleOptions options);
    void setCustomMapStyleID(String styleId);
    void setCustomMapStylePath(String stylePath);
    void setCustomRender(ICustomRender customRender);
    void setCustomTextureResourcePath(String texturePath);
    void setInfoWindowAdapter(IInfoWindowAdapter adapter);
    void setLocationSource(ILocationSource locationSource);
    void setMapCustomEnable(boolean enabled);
    void setMapStatusLimits(ILatLngBounds bounds);
    void setMapType(int mapType);
    void setMaxZoomLevel(float zoomLevel);
    void setMinZoomLevel(float zoomLevel);
    void setMyLocationEnabled(boolean enabled);
    void setMyLocationStyle(IMyLocationStyle style);
    void setMyLocationType(int locationType);
    void setOnCameraChangeListener(IOnCameraChangeListener listener);
    void setOnInfoWindowClickListener(IOnInfoWindowClickListener listener);
    void setOnMapClickListener(IOnMapClickListener listener);
    void setOnMapLoadedListener(IOnMapLoadedListener listener);
    void setOnMarkerClickListener(IOnMarkerClickListener listener);
    void setOnMarkerDragListener(IOnMarkerDragListener listener);
    void setOnPOIClickListener(IOnPOIClickListener listener);
    void setPointToCenter(int x, int y);
    void setRenderMode(int renderMode);
    void setTrafficEnabled(boolean enabled);
    void showMapText(boolean show);
    void stopAnimation();
    /**
     * These methods give the location-type and map-type values of the SDK in use; pass them to
     * setMyLocationType and setMapType, and compare getMapType with them, instead of writing
     * numbers.
     */
    int LOCATION_TYPE_LOCATE();
    int MAP_TYPE_BUS();
    int MAP_TYPE_NAVI();
    int MAP_TYPE_NIGHT();
    int MAP_TYPE_NORMAL();
    int MAP_TYPE_SATELLITE();

    /**
     * Reports how an animateCamera move ended, through one of its two methods.
     */
    interface ICancelableCallback {
        void onCancel();
        void onFinish();
    }

    /**
     * Has the same four GL callbacks as RVCustomRender; setCustomRender installs one on the map.
     */
    interface ICustomRender {
        void onDrawFrame(GL10 gl10);
        void onMapReferenceChanged();
        void onSurfaceChanged(GL10 gl10, int width, int height);
        void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
    }

    interface IInfoWindowAdapter {
        View getInfoContents(IMarker marker);
        View getInfoWindow(IMarker marker);
    }

    /**
     * Set with setLocationSource; activate hands the source a listener to feed each new Location
     * to, and deactivate ends that.
     */
    interface ILocationSource {
        void activate(IOnLocationChangedListener listener);
        void deactivate();
    }

    interface IOnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    interface IOnCameraChangeListener {
        void onCameraChange(ICameraPosition position);
        void onCameraChangeFinish(ICameraPosition position);
    }

    interface IOnInfoWindowClickListener {
        void onInfoWindowClick(IMarker marker);
    }

    interface IOnMapClickListener {
        void onMapClick(ILatLng latLng);
    }

    interface IOnMapLoadedListener {
        void onMapLoaded();
    }

    interface IOnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    interface IOnMarkerClickListener {
        boolean onMarkerClick(IMarker marker);
    }

    /**
     * A drag reports its start, each move and its end through these three calls.
     */
    interface IOnMarkerDragListener {
        void onMarkerDrag(IMarker marker);
        void onMarkerDragEnd(IMarker marker);
        void onMarkerDragStart(IMarker marker);
    }

    interface IOnPOIClickListener {
        void onPOIClick(IPoi poi);
    }
}
