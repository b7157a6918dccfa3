// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the map. It keeps what is added to it and where its camera looks, and tells its
// listeners of camera changes and of its loading; it draws nothing, so no tile, marker or touch event comes from it.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MapObject;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void a(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void a();
    }

    public interface OnMarkerClickListener {
        boolean a(Marker marker);
    }

    public interface OnMarkerDragListener {
        void a(Marker marker);

        void b(Marker marker);

        void c(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void a(Marker marker);
    }

    public interface OnPOIClickListener {
        void a(Poi poi);
    }

    /** a(): the camera moves; b(): it has come to rest. */
    public interface OnCameraChangeListener {
        void a(CameraPosition position);

        void b(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void a(Bitmap bitmap);

        void b(Bitmap bitmap, int status);
    }

    /** a(): the contents of a marker's info window; b(): the whole window. */
    public interface InfoWindowAdapter {
        View a(Marker marker);

        View b(Marker marker);
    }

    /** a(): the camera change was cancelled; b(): it finished. */
    public interface CancelableCallback {
        void a();

        void b();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<MapObject> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private float minZoom = 3f;
    private float maxZoom = 20f;
    private int mapType = MAP_TYPE_NORMAL;
    private LatLngBounds statusLimits;
    private Point pointToCenter;
    private boolean loaded;
    private boolean myLocationEnabled;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private CustomRenderer customRenderer;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPOIClickListener onPOIClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private CustomMapStyleOptions customMapStyle;
    private String customMapStyleId;
    private String customMapStylePath;
    private String customTextureResourcePath;
    private boolean mapCustomEnable;
    private boolean trafficEnabled;
    private boolean mapTextShown = true;
    private int renderMode;

    AMap(View view, AMapOptions options) {
        this.view = view;
        if (options != null) {
            options.applyTo(uiSettings);
            if (options.getCamera() != null && options.getCamera().target != null) {
                camera = options.getCamera();
            }
        }
    }

    int viewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    int viewHeight() {
        return view == null ? 0 : view.getHeight();
    }

    Point screenCenter() {
        return pointToCenter != null ? pointToCenter : new Point(viewWidth() / 2, viewHeight() / 2);
    }

    /** Called once by the map view when it is first laid out. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.a();
            }
        }
    }

    private <T extends MapObject> T add(final List<? super T> list, final T object, boolean visible, float zIndex) {
        list.add(object);
        object.attach(() -> list.remove(object), visible, zIndex);
        return object;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        marker.setProjection(projection);
        return add(markers, marker, options.isVisible(), options.getZIndex());
    }

    public Circle addCircle(CircleOptions options) {
        // The options' visibility and z-index are not read here, so a circle is always added shown
        // at z-index 0, while the real SDK takes both from CircleOptions.
        return add(overlays, new Circle(options), true, 0f);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(overlays, new GroundOverlay(options), options.isVisible(), options.getZIndex());
    }

    public Polygon addPolygon(PolygonOptions options) {
        // As with circles, a polygon is always added shown at z-index 0, and the visibility and
        // z-index in its options go unread.
        return add(overlays, new Polygon(options), true, 0f);
    }

    public Polyline addPolyline(PolylineOptions options) {
        // The polyline's visibility in its options is not read, so it is always added shown; only
        // its z-index is taken over.
        return add(overlays, new Polyline(options), true, options.getZIndex());
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return add(overlays, new TileOverlay(options), true, options.getZIndex());
    }

    public void clear() {
        markers.clear();
        overlays.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0L, callback);
    }

    /** Nothing is drawn, so the camera goes to its end at once and the callback hears that it finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        applyCamera(update);
        if (callback != null) {
            callback.b();
        }
    }

    /**
     * The body is empty: the real SDK halts a running camera animation, but here animateCamera
     * reaches its end at once, so no animation is ever running.
     */
    public void stopAnimation() {
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraPosition next = update.op.apply(camera, this);
        if (next == null || next.target == null) {
            return;
        }
        LatLng target = next.target;
        if (statusLimits != null && statusLimits.southwest != null && statusLimits.northeast != null) {
            target = new LatLng(Math.max(statusLimits.southwest.latitude, Math.min(statusLimits.northeast.latitude, target.latitude)),
                    Math.max(statusLimits.southwest.longitude, Math.min(statusLimits.northeast.longitude, target.longitude)));
        }
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, next.zoom)), next.tilt, next.bearing);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.a(camera);
            // Both callbacks fire at once with the same end position, whereas the real map reports
            // a() while the camera travels and b() once it is at rest.
            onCameraChangeListener.b(camera);
        }
    }

    /**
     * The zoom at which both points fit inside the view less the paddings, and the point the camera then looks at.
     * Before the view is laid out the current zoom is kept.
     */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
            int paddingBottom, LatLng first, LatLng second) {
        double size0 = Projection.worldSize(0f);
        double x1 = Projection.worldX(first.longitude, size0);
        double x2 = Projection.worldX(second.longitude, size0);
        double y1 = Projection.worldY(first.latitude, size0);
        double y2 = Projection.worldY(second.latitude, size0);
        int width = viewWidth() - paddingLeft - paddingRight;
        int height = viewHeight() - paddingTop - paddingBottom;
        float zoom = camera.zoom;
        if (width > 0 && height > 0) {
            double dx = Math.max(Math.abs(x1 - x2), 1e-9);
            double dy = Math.max(Math.abs(y1 - y2), 1e-9);
            double fit = Math.min(Math.log(width / dx), Math.log(height / dy)) / Math.log(2);
            zoom = (float) Math.max(minZoom, Math.min(maxZoom, fit));
        }
        double size = Projection.worldSize(zoom);
        double centerX = (x1 + x2) / 2 / size0 * size - (paddingLeft - paddingRight) / 2.0;
        double centerY = (y1 + y2) / 2 / size0 * size - (paddingTop - paddingBottom) / 2.0;
        return new Pair<>(zoom, Projection.fromWorld(centerX, centerY, size));
    }

    public Projection getProjection() {
        return projection;
    }

    /** Meters on the ground per pixel of the view at the camera's target and zoom. */
    public float getScalePerPixel() {
        double circumference = 2 * Math.PI * 6378137.0;
        return (float) (circumference * Math.cos(Math.toRadians(camera.target.latitude))
                / Projection.worldSize(camera.zoom));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The map draws nothing: the shot is the blank view, or null before it is laid out. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        Bitmap shot = viewWidth() > 0 && viewHeight() > 0
                ? Bitmap.createBitmap(viewWidth(), viewHeight(), Bitmap.Config.ARGB_8888) : null;
        listener.a(shot);
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The value is stored and only read back by getMapType, so nothing changes on screen, unlike
     * the real map, which switches the kind of map it draws.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        statusLimits = bounds;
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    /**
     * This setter and the next three up to setMapCustomEnable only store their argument, and
     * nothing reads it; the real SDK restyles the drawn map instead.
     */
    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setCustomMapStyleID(String styleId) {
        customMapStyleId = styleId;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setCustomTextureResourcePath(String path) {
        customTextureResourcePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        customRenderer = renderer;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.b();
        }
        locationSource = source;
        if (locationSource != null && myLocationEnabled) {
            activateLocationSource();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activateLocationSource();
            } else {
                locationSource.b();
            }
        }
    }

    private void activateLocationSource() {
        locationSource.a(location -> myLocation = location);
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        myLocationStyle.myLocationType(type);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        onPOIClickListener = listener;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * The flag is stored only, so no traffic layer appears, while the real SDK draws one when this
     * is true.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void showMapText(boolean show) {
        mapTextShown = show;
    }
}
