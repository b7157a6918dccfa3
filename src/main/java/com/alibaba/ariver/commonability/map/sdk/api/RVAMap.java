/*
 * Wraps an IAMap map node so callers work with RV model types, while the inherited mSDKNode does
 * the work. Each listener setter builds an anonymous IAMap adapter that wraps raw SDK objects
 * (IMarker, ILatLng, ICameraPosition, IPoi) in new RV wrappers before forwarding, and passes null
 * through to unregister. Option objects go the other way: their getSDKNode() value is cast to the
 * SDK interface and handed to the node. When isGoogleMapSdk() is true, camera events and
 * single-argument camera moves go through a lazily created main-thread Handler. Static helpers
 * read map-type and location-type constants from the context's factory, with fixed fallbacks.
 */
package com.alibaba.ariver.commonability.map.sdk.api;


import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarker;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPoi;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder;
import talrenor.map.wrapper.CameraUpdateWrapper;
import talrenor.map.wrapper.MapSDKNodeWrapper;
import talrenor.map.wrapper.ProjectionWrapper;
import talrenor.map.wrapper.UiSettingsWrapper;

/**
 * The generic argument fixes the type of the inherited mSDKNode, so most methods call IAMap
 * methods on it without a cast; the explicit (IAMap) casts elsewhere change nothing.
 */
public class RVAMap extends MapSDKNodeWrapper<IAMap> {

    /**
     * Cached wrapper filled on the first getProjection() call; public, so anything assigned here
     * directly is what later calls return.
     */
    public ProjectionWrapper projection;
    /**
     * Cached wrapper filled on the first getUiSettings() call and reused afterwards.
     */
    public UiSettingsWrapper uiSettings;
    /**
     * Main-looper Handler created lazily by getHandler(); it is also read by the Google-SDK paths
     * that post camera work and camera events.
     */
    public Handler handler;

    /**
     * The same node is passed twice to the superclass. A null node is only logged, so the object
     * is still built; only the zoom-level getters and setters and setPointToCenter check for null
     * before use.
     */
    public RVAMap(IAMap sdkNode){
        super(sdkNode,sdkNode);
        if (mSDKNode == null) {
            RVLogger.w("RVAMap", "sdk node is null");
        }
    }

    /**
     * Looks up the factory for this context on every call. If there is no factory, or it has no
     * static location style, the fixed value 1 is returned; otherwise the style's own constant is
     * returned.
     */
    public static int LOCATION_TYPE_LOCATE(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        if (factory == null) {
            return 1;
        }
        IMyLocationStyle myLocationStyle = factory.staticMyLocationStyle();
        return null != myLocationStyle ? myLocationStyle.LOCATION_TYPE_LOCATE() : 1;
    }

    /**
     * Each map-type helper follows the same pattern: find the factory for the context, ask it for
     * its static IAMap, and return that map's constant. When either step yields null, a fixed
     * fallback is returned, here 5.
     */
    public static int getBusMapType(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        IAMap amap = factory != null ? factory.staticAMap() : null;
        return null != amap ? amap.MAP_TYPE_BUS() : 5;
    }

    /**
     * Falls back to 4 when there is no factory or no static map.
     */
    public static int getNaviMapType(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        IAMap amap = factory != null ? factory.staticAMap() : null;
        return null != amap ? amap.MAP_TYPE_NAVI() : 4;
    }

    /**
     * Falls back to 3 when there is no factory or no static map.
     */
    public static int getNightMapType(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        IAMap amap = factory != null ? factory.staticAMap() : null;
        return null != amap ? amap.MAP_TYPE_NIGHT() : 3;
    }

    /**
     * Falls back to 1 when there is no factory or no static map.
     */
    public static int getNormalMapType(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        IAMap amap = factory != null ? factory.staticAMap() : null;
        return null != amap ? amap.MAP_TYPE_NORMAL() : 1;
    }

    /**
     * Falls back to 2 when there is no factory or no static map.
     */
    public static int getSatelliteMapType(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKHolder.factoryHolder.getFactory(sdkContext);
        IAMap amap = factory != null ? factory.staticAMap() : null;
        return null != amap ? amap.MAP_TYPE_SATELLITE() : 2;
    }

    /**
     * A null style leaves the map's current style in place rather than clearing it.
     */
    public void setMyLocationStyle(RVMyLocationStyle myLocationStyle) {
        if (myLocationStyle == null) {
            return;
        }

        // The wrapper's SDK node must really be an IMyLocationStyle, or the cast throws
        // ClassCastException.
        mSDKNode.setMyLocationStyle((IMyLocationStyle) myLocationStyle.getSDKNode());
    }

    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        if (listener == null) {

            // Passing null to the SDK removes any adapter set by an earlier call.
            mSDKNode.setOnCameraChangeListener(null);
        } else {
            mSDKNode.setOnCameraChangeListener(new IAMap.IOnCameraChangeListener() {
                @Override
                public void onCameraChange(final ICameraPosition position) {
                    // On the Google SDK path the event is posted to the main looper, so the
                    // listener runs later on the main thread rather than inside the SDK callback;
                    // position is final so the Runnable can capture it. Any other SDK calls the
                    // listener directly on the SDK's thread.
                    if (isGoogleMapSdk()) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A null position reaches the listener as null instead of being
                                // wrapped.
                                listener.onCameraChange(null != position ? new RVCameraPosition(position) : null);
                            }
                        });
                    } else {
                        listener.onCameraChange(null != position ? new RVCameraPosition(position) : null);
                    }
                }

                @Override
                public void onCameraChangeFinish(final ICameraPosition position) {
                    // Same thread routing as onCameraChange, applied to the end-of-movement event.
                    if (isGoogleMapSdk()) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCameraChangeFinish(null != position ? new RVCameraPosition(position) : null);
                            }
                        });
                    } else {
                        listener.onCameraChangeFinish(null != position ? new RVCameraPosition(position) : null);
                    }
                }
            });
        }
    }

    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        if (listener == null) {

            mSDKNode.setOnInfoWindowClickListener(null);
        } else {
            mSDKNode.setOnInfoWindowClickListener(new IAMap.IOnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(IMarker iMarker) {
                    // Clicks that arrive without a marker are dropped, so the listener never sees
                    // a null RVMarker.
                    if (iMarker == null) {
                        return;
                    }
                    // A new RVMarker wrapper is built for every event, so separate events about
                    // one marker give different wrapper objects.
                    listener.onInfoWindowClick(new RVMarker(iMarker));
                }
            });
        }
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        if (listener == null) {

            mSDKNode.setOnMapClickListener(null);
        } else {
            mSDKNode.setOnMapClickListener(new IAMap.IOnMapClickListener() {
                @Override
                public void onMapClick(ILatLng iLatLng) {
                    // A null position is dropped instead of being forwarded.
                    if (iLatLng == null) {
                        return;
                    }
                    listener.onMapClick(new RVLatLng(iLatLng));
                }
            });
        }
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener == null) {

            mSDKNode.setOnMapLoadedListener(null);
        } else {
            mSDKNode.setOnMapLoadedListener(new IAMap.IOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * If the map already reports ready, the callback runs synchronously inside this call and
     * nothing is registered. Otherwise it is registered on an IAsyncAMap node and called later
     * with this wrapper, not the raw node.
     */
    public void setOnMapReadyCallback2(final OnMapReadyCallback listener) {
        if (listener == null) {

            // Only an IAsyncAMap node takes a ready callback, so for any other node a null
            // listener does nothing.
            if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(null);
            }
        } else {
            if (isMapReady()) {
                listener.onMapReady(RVAMap.this);
            } else if (mSDKNode instanceof IAsyncAMap) {
                ((IAsyncAMap) mSDKNode).setOnMapReadyCallback(new IAsyncAMap.IOnMapReadyCallback() {
                    @Override
                    public void onMapReady(IAsyncAMap iAsyncAMap) {
                        listener.onMapReady(RVAMap.this);
                    }
                });
            } else {
                RVLogger.e("RVAMap", "setOnMapReadyCallback: can not set callback");
            }
        }
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (listener == null) {

            mSDKNode.setOnMarkerClickListener(null);
        } else {
            mSDKNode.setOnMarkerClickListener(new IAMap.IOnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IMarker iMarker) {
                    // With no marker the adapter returns false to the SDK without calling the
                    // listener; otherwise the listener's boolean is returned to the SDK unchanged.
                    if (iMarker == null) {
                        return false;
                    }
                    return listener.onMarkerClick(new RVMarker(iMarker));
                }
            });
        }
    }

    public void setOnMarkerDragListener(final OnMarkerDragListener listener) {
        if (listener == null) {

            mSDKNode.setOnMarkerDragListener(null);
        } else {
            mSDKNode.setOnMarkerDragListener(new IAMap.IOnMarkerDragListener() {
                @Override
                public void onMarkerDrag(IMarker iMarker) {
                    // Each of the three drag phases drops null markers and wraps the rest in a new
                    // RVMarker.
                    if (iMarker == null) {
                        return;
                    }
                    listener.onMarkerDrag(new RVMarker(iMarker));
                }

                @Override
                public void onMarkerDragEnd(IMarker iMarker) {
                    if (iMarker == null) {
                        return;
                    }
                    listener.onMarkerDragEnd(new RVMarker(iMarker));
                }

                @Override
                public void onMarkerDragStart(IMarker iMarker) {
                    if (iMarker == null) {
                        return;
                    }
                    listener.onMarkerDragStart(new RVMarker(iMarker));
                }
            });
        }
    }

    /**
     * Works only when the node also implements IMyLocationContainer; for any other node both
     * registering and clearing do nothing, without logging.
     */
    public void setOnMyLocationButtonClickListener2(final OnMyLocationButtonClickListener listener) {
        if (listener == null) {

            if (mSDKNode instanceof IMyLocationContainer) {
                ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(null);
            }
        } else {
            if (mSDKNode instanceof IMyLocationContainer) {
                ((IMyLocationContainer) mSDKNode).setOnMyLocationButtonClickListener(new IMyLocationContainer.IOnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // The listener's boolean result goes straight back to the SDK.
                        return listener.onMyLocationButtonClick();
                    }
                });
            }
        }
    }

    public void setOnPOIClickListener(final OnPOIClickListener listener) {
        if (listener == null) {

            mSDKNode.setOnPOIClickListener(null);
        } else {
            mSDKNode.setOnPOIClickListener(new IAMap.IOnPOIClickListener() {
                @Override
                public void onPOIClick(IPoi iPoi) {
                    // POI clicks without a POI are dropped.
                    if (iPoi == null) {
                        return;
                    }
                    listener.onPOIClick(new RVPoi(iPoi));
                }
            });
        }
    }

    public void clear() {
        mSDKNode.clear();
    }

    public RVCircle addCircle(RVCircleOptions options) {
        if (options == null) {
            return null;
        }
        // No try/catch here, unlike addMarker, so exceptions from the SDK reach the caller. The
        // SDK's result is wrapped even if it is null.
        return new RVCircle(mSDKNode.addCircle((ICircleOptions) options.getSDKNode()));
    }

    public final RVGroundOverlay addGroundOverlay(RVGroundOverlayOptions options) {
        if (options == null) {
            return null;
        }
        return new RVGroundOverlay(mSDKNode.addGroundOverlay((IGroundOverlayOptions) options.getSDKNode()));
    }

    /**
     * Never returns null: when the SDK returns null the result is an empty list. Each SDK marker
     * is wrapped in a new RVMarker in the SDK's order.
     */
    public List<RVMarker> getMapScreenMarkers() {

        List<RVMarker> rvMarkerList = new ArrayList<>();
        List<IMarker> iMarkerList = ((IAMap) mSDKNode).getMapScreenMarkers();
        if (iMarkerList != null) {
            for (IMarker iMarker : iMarkerList) {
                rvMarkerList.add(new RVMarker(iMarker));
            }
        }
        return rvMarkerList;
    }

    public int getMapType() {
        return mSDKNode.getMapType();
    }

    public float getMaxZoomLevel() {
        // With no node, 20 is returned instead of querying the SDK.
        return null != mSDKNode ? ((IAMap) mSDKNode).getMaxZoomLevel() : 20;
    }

    public float getMinZoomLevel() {
        // With no node, 3 is returned instead of querying the SDK.
        return null != mSDKNode ? ((IAMap) mSDKNode).getMinZoomLevel() : 3;
    }

    public float getScalePerPixel() {
        return mSDKNode.getScalePerPixel();
    }

    public final RVMarker addMarker(RVMarkerOptions options) {
        if (options == null) {
            return null;
        }
        // Any Throwable from casting the options or adding the marker is logged and turned into a
        // null return, so callers must check for null.
        try {
            return new RVMarker(mSDKNode.addMarker((IMarkerOptions) options.getSDKNode()));

        } catch (Throwable e) {
            RVLogger.e("RVAMap", e);
            return null;
        }
    }

    public RVPolygon addPolygon(RVPolygonOptions options) {
        if (options == null) {
            return null;
        }
        return new RVPolygon(mSDKNode.addPolygon((IPolygonOptions) options.getSDKNode()));
    }


    /**
     * A node that is not an IAsyncAMap is treated as always ready, so only async nodes can report
     * not ready.
     */
    public boolean isMapReady() {
        return (mSDKNode instanceof IAsyncAMap) ? ((IAsyncAMap) mSDKNode).isMapReady() : true;
    }

    public RVPolyline addPolyline(RVPolylineOptions options) {
        if (options == null) {
            return null;
        }
        return new RVPolyline(mSDKNode.addPolyline((IPolylineOptions) options.getSDKNode()));
    }

    public final RVTileOverlay addTileOverlay(RVTileOverlayOptions options) {
        if (options == null) {
            return null;
        }
        return new RVTileOverlay(mSDKNode.addTileOverlay((ITileOverlayOptions) options.getSDKNode()));
    }

    /**
     * On the Google SDK path the animation runs at once on the main thread; from any other thread
     * it is posted to the main looper and runs later, after this method has returned. Other SDKs
     * are called directly on the current thread. A null update is ignored.
     */
    public void animateCamera(final CameraUpdateWrapper update) {
        if (update == null) {
            return;
        }
        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {

                mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode());
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode());
                    }
                });
            }
        } else {

            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode());
        }

    }

    /**
     * Unlike the single-argument overload, this one does no main-thread routing; the call goes to
     * the SDK on the current thread. duration is passed through unchanged.
     */
    public final void animateCamera(CameraUpdateWrapper update, long duration, final CancelableCallback callback) {
        if (update == null) {
            return;
        }
        if (callback == null) {

            // Without a callback, null is handed to the SDK instead of an adapter that would
            // forward to nothing.
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), duration, null);
        } else {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), duration, new IAMap.ICancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Same as the timed overload but uses the SDK's default duration; no thread routing is done
     * here either.
     */
    public final void animateCamera(CameraUpdateWrapper update, final CancelableCallback callback) {
        if (update == null) {
            return;
        }
        if (callback == null) {

            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), null);
        } else {
            mSDKNode.animateCamera((ICameraUpdate) update.getSDKNode(), new IAMap.ICancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Returns null when the node or either point is missing, or when the SDK gives no result.
     * Otherwise the SDK's float is kept as is and its ILatLng is wrapped in a new RVLatLng. The
     * width, height and border values are passed to the SDK unchanged.
     */
    public Pair<Float, RVLatLng> calculateZoomToSpanLevel2(int width, int height, int borderWidth, int borderHeight, RVLatLng latLng1, RVLatLng latLng2) {
        if (mSDKNode == null || latLng1 == null || latLng2 == null) {
            return null;
        }
        Pair<Float, ILatLng> result = ((IAMap) mSDKNode).calculateZoomToSpanLevel(width, height, borderWidth, borderHeight,
                (ILatLng) latLng1.getSDKNode(), (ILatLng) latLng2.getSDKNode());
        if (result != null) {
            return new Pair<>(result.first, new RVLatLng(result.second));
        }
        return null;
    }

    public final RVCameraPosition getCameraPosition() {
        // The SDK position is wrapped even if it is null.
        return new RVCameraPosition(mSDKNode.getCameraPosition());
    }

    /**
     * Each call asks the node for one screenshot via getMapScreenShot, with an adapter that hands
     * the Bitmap straight to the listener. A null listener passes null to that request instead of
     * clearing anything.
     */
    public void setOnMapScreenShotListener(final OnMapScreenShotListener listener) {
        if (listener == null) {

            mSDKNode.getMapScreenShot(null);
        } else {
            mSDKNode.getMapScreenShot(new IAMap.IOnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onMapScreenShot(bitmap);
                }
            });
        }
    }

    /**
     * Built from the node's projection on the first call and reused afterwards, so later calls do
     * not ask the node again.
     */
    public final ProjectionWrapper getProjection() {
        if (null == projection) {
            projection = new ProjectionWrapper(mSDKNode.getProjection());
        }
        return projection;
    }


    /**
     * Built on the first call and then cached in uiSettings, like getProjection.
     */
    public UiSettingsWrapper getUiSettings() {
        if (null == uiSettings) {
            uiSettings = new UiSettingsWrapper(mSDKNode.getUiSettings());
        }
        return uiSettings;
    }

    public void setCustomMapStyleID(String styleId) {
        mSDKNode.setCustomMapStyleID(styleId);
    }

    public void setCustomMapStylePath(String path) {
        mSDKNode.setCustomMapStylePath(path);
    }

    public void setCustomTextureResourcePath(String path) {
        mSDKNode.setCustomTextureResourcePath(path);
    }

    public void setMapCustomEnable(boolean isUseCustomMapStyle) {
        mSDKNode.setMapCustomEnable(isUseCustomMapStyle);
    }

    public void setMapType(int mapType) {
        mSDKNode.setMapType(mapType);
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        // A null node makes this a no-op instead of throwing.
        if (null != mSDKNode) {
            ((IAMap) mSDKNode).setMaxZoomLevel(maxZoomLevel);
        }
    }

    public void setMinZoomLevel(float minZoomLevel) {
        // A null node makes this a no-op.
        if (null != mSDKNode) {
            ((IAMap) mSDKNode).setMinZoomLevel(minZoomLevel);
        }
    }

    public void setMyLocationEnabled(boolean isMyLocationEnabled) {
        mSDKNode.setMyLocationEnabled(isMyLocationEnabled);
    }

    public void setMyLocationType(int myLocationType) {
        mSDKNode.setMyLocationType(myLocationType);
    }

    public void setPointToCenter(int x, int y) {
        // Skipped when there is no node; x and y are passed through unchanged.
        if (null != mSDKNode) {
            ((IAMap) mSDKNode).setPointToCenter(x, y);
        }
    }

    public void setRenderMode(int renderMode) {
        mSDKNode.setRenderMode(renderMode);
    }

    public void setTrafficEnabled(boolean isTrafficEnabled) {
        mSDKNode.setTrafficEnabled(isTrafficEnabled);
    }

    public void showMapText(boolean isShow) {
        mSDKNode.showMapText(isShow);
    }

    public final void stopAnimation() {
        mSDKNode.stopAnimation();
    }

    /**
     * Uses the same thread routing as the single-argument animateCamera: direct on the main
     * thread, posted from other threads on the Google SDK path, and direct for other SDKs.
     */
    public void moveCamera(final CameraUpdateWrapper update) {
        if (update == null) {
            return;
        }
        if (isGoogleMapSdk()) {
            if (ExecutorUtils.isMainThread()) {

                mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
                    }
                });
            }
        } else {

            mSDKNode.moveCamera((ICameraUpdate) update.getSDKNode());
        }
    }

    /**
     * Creates the main-looper Handler on first use and then returns the same instance, so every
     * posted task shares one queue and runs in posting order.
     */
    public Handler getHandler() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void setCustomMapStyle(RVCustomMapStyleOptions customMapStyleOptions) {
        // Options without an SDK node are ignored as well as null options, so an incomplete
        // wrapper never reaches the cast below.
        if (customMapStyleOptions == null || customMapStyleOptions.getSDKNode() == null) {
            return;
        }
        mSDKNode.setCustomMapStyle((ICustomMapStyleOptions) customMapStyleOptions.getSDKNode());
    }

    /**
     * The adapter passes every GL callback and its arguments to the custom render unchanged; null
     * removes the render from the node.
     */
    public void setCustomRender(final RVCustomRender customRender) {
        if (customRender == null) {
            mSDKNode.setCustomRender(null);
        } else {
            mSDKNode.setCustomRender(new IAMap.ICustomRender() {
                @Override
                public void onDrawFrame(GL10 gl10) {
                    customRender.onDrawFrame(gl10);
                }

                @Override
                public void onMapReferenceChanged() {
                    customRender.onMapReferenceChanged();
                }

                @Override
                public void onSurfaceChanged(GL10 gl10, int i, int i1) {
                    customRender.onSurfaceChanged(gl10, i, i1);
                }

                @Override
                public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
                    customRender.onSurfaceCreated(gl10, eglConfig);
                }
            });
        }
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        if (adapter == null) {
            mSDKNode.setInfoWindowAdapter(null);
        } else {
            mSDKNode.setInfoWindowAdapter(new IAMap.IInfoWindowAdapter() {
                @Override
                public View getInfoContents(IMarker marker) {
                    // With no marker, null is returned without asking the adapter; both methods
                    // wrap the marker in a new RVMarker first.
                    if (marker == null) {
                        return null;
                    }
                    return adapter.getInfoContents(new RVMarker(marker));
                }

                @Override
                public View getInfoWindow(IMarker marker) {
                    if (marker == null) {
                        return null;
                    }
                    return adapter.getInfoWindow(new RVMarker(marker));
                }
            });
        }
    }

    /**
     * Adapts in both directions: the SDK activates this source with its own listener, which is
     * wrapped in an RVLocationSource listener so fixes pushed by the source reach the SDK as the
     * same Location object.
     */
    public void setLocationSource(final RVLocationSource locationSource) {
        if (locationSource == null) {
            mSDKNode.setLocationSource(null);
        } else {
            mSDKNode.setLocationSource(new IAMap.ILocationSource() {
                @Override
                public void activate(final IAMap.IOnLocationChangedListener listener) {
                    if (listener == null) {
                        // A null SDK listener is passed on as null instead of being wrapped.
                        locationSource.activate(null);
                    } else {
                        locationSource.activate(new RVLocationSource.OnLocationChangedListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                listener.onLocationChanged(location);
                            }
                        });
                    }
                }

                @Override
                public void deactivate() {
                    locationSource.deactivate();
                }
            });
        }
    }

    public void setMapStatusLimits(RVLatLngBounds rvLatLngBounds) {
        if (rvLatLngBounds == null) {
            // Null is passed to the SDK as is; non-null bounds are unwrapped to ILatLngBounds.
            mSDKNode.setMapStatusLimits(null);
        } else {
            mSDKNode.setMapStatusLimits((ILatLngBounds) rvLatLngBounds.getSDKNode());
        }
    }

    /**
     * Either method may receive null when the SDK reports no position. On the Google SDK path both
     * are called on the main thread.
     */
    public static interface OnCameraChangeListener {
        void onCameraChange(RVCameraPosition cameraPosition);

        void onCameraChangeFinish(RVCameraPosition cameraPosition);
    }

    /**
     * Both methods are called only with a non-null marker; their View is returned to the SDK
     * unchanged.
     */
    public interface InfoWindowAdapter {

        View getInfoContents(RVMarker marker);

        View getInfoWindow(RVMarker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    /**
     * Called only when the SDK supplies a marker.
     */
    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(RVMarker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(RVLatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Receives this RVAMap wrapper. It may run synchronously inside setOnMapReadyCallback2 when
     * the map is already ready.
     */
    public interface OnMapReadyCallback {
        void onMapReady(RVAMap aMap);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    /**
     * The returned boolean goes to the SDK unchanged; for a null marker the SDK gets false without
     * this being called.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(RVMarker marker);
    }

    /**
     * None of the three methods is called with a null marker.
     */
    public interface OnMarkerDragListener {
        void onMarkerDrag(RVMarker marker);
        void onMarkerDragEnd(RVMarker marker);
        void onMarkerDragStart(RVMarker marker);
    }

    /**
     * The returned boolean goes to the SDK unchanged.
     */
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }

}
