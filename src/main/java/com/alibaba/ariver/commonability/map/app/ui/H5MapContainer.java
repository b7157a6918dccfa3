/*
 * Hosts one embedded map and the controllers that drive it. Every controller is built in a field
 * initializer with this container, so they share its state (ids, environment, weak Context and
 * Page, main-thread handler, MapState) and reach each other through its fields. Lifecycle calls
 * fan out to a fixed set of controllers, with the debug tools controller notified first each time.
 * Calls and commands from the page are held in the replay controller while the ready controller
 * reports pending, and events flow back to the page through dispatchEvent and the ResultCallback2.
 */
package com.alibaba.ariver.commonability.map.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.H5ReplayEvent;
import com.alibaba.ariver.commonability.map.app.core.controller.AMapLocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapAPIController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerCollisionController;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.ResourceCacheController;
import com.alibaba.ariver.commonability.map.app.core.controller.SetupController;
import com.alibaba.ariver.commonability.map.app.core.controller.EventController;
import com.alibaba.ariver.commonability.map.app.core.controller.OverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.ProgressController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapPerfTimer;
import com.alibaba.ariver.commonability.map.app.core.controller.MapPoiClickHandler;
import com.alibaba.ariver.commonability.map.app.core.controller.CircleOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.DragController;
import com.alibaba.ariver.commonability.map.app.core.controller.CompassController;
import com.alibaba.ariver.commonability.map.app.core.controller.StatusController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReadyController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapViewController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReplayController;
import com.alibaba.ariver.commonability.map.app.core.controller.CallbackController;
import com.alibaba.ariver.commonability.map.app.core.controller.RefreshController;
import com.alibaba.ariver.commonability.map.app.core.controller.CreationController;
import com.alibaba.ariver.commonability.map.app.core.controller.LayerController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsControllerImpl;
import com.alibaba.ariver.commonability.map.app.core.controller.PageEventController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.ResourceController;
import com.alibaba.ariver.commonability.map.app.core.controller.ActionController;
import com.alibaba.ariver.commonability.map.app.core.controller.SnapshotController;
import com.alibaba.ariver.commonability.map.app.core.controller.TileController;
import com.alibaba.ariver.commonability.map.app.core.controller.FragmentController;
import com.alibaba.ariver.commonability.map.app.core.controller.LoadController;
import com.alibaba.ariver.commonability.map.app.core.controller.TileOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.StatsController;
import com.alibaba.ariver.commonability.map.app.core.controller.MessageController;
import com.alibaba.ariver.commonability.map.app.core.controller.SettingsController;
import com.alibaba.ariver.commonability.map.app.core.controller.CameraController;
import com.alibaba.ariver.commonability.map.app.core.controller.GestureController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerAnimationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.TrackController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogController;
import com.alibaba.ariver.commonability.map.app.core.MapState;
import com.alibaba.ariver.commonability.map.app.core.AnnotationController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

import bridge.ResultCallback2;

import helper.AppInfoHelper;

public class H5MapContainer {
    /**
     * Static and not final, so these defaults are shared by every container in the process, and a
     * change made through one is seen by all.
     */
    public static float minZoom = 3.0f;
    public static float maxZoom = 20.0f;
    public static double defaultLatitude = 39.9d;
    public static double defaultLongitude = 116.39d;
    public static float defaultZoom = 16f;

    public WeakReference<Context> contextRef;
    public WeakReference<Page> pageRef;
    public String appId = "";
    public String mapId;
    public Environment environment = Environment.DEFAULT;

    public enum Environment {
        DEFAULT,
        CUBE,
    }

    /**
     * Bound to the main thread's Looper, so anything posted to it runs on the UI thread whatever
     * thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ResultCallback2 callback;
    /**
     * Read once when the container is constructed; later changes reported by AppInfoHelper are not
     * picked up by this instance.
     */
    public final boolean debugEnabled = AppInfoHelper.INSTANCE.isDebugEnabled();

    /**
     * Field initializers run top to bottom, so a controller constructor that reads a field
     * declared below it sees null; for example, the six controllers above mapState would see
     * mapState as null while being built.
     */
    public final SnapshotController snapshotController = new SnapshotController(this);
    public final PageEventController pageEventController = new PageEventController(this);
    public final ResourceController resourceController = new ResourceController(this);
    public final MessageController messageController = new MessageController(this);
    public final ActionController actionController = new ActionController(this);
    public final ProgressController progressController = new ProgressController(this);

    public final MapState mapState = new MapState();
    /**
     * These fields come from overridable factory methods called during construction; an override
     * runs before any field initializer of the subclass, so it must not depend on subclass fields.
     */
    public final LocationController locationController = createLocationController();
    public final SetupController setupController = createSetupController();
    public final CreationController creationController = createCreationController();
    public final SettingsController settingsController = new SettingsController(this);
    public final EventController eventController = new EventController(this);
    public final CompassController compassController = new CompassController(this);
    public final GestureController gestureController = new GestureController(this);
    public final MapViewController mapViewController = createMapViewController();
    public final CircleOverlayController circleOverlayController = new CircleOverlayController(this);
    public final TileOverlayController tileOverlayController = new TileOverlayController(this);
    public final LayerController layerController = new LayerController(this);
    public final DragController dragController = new DragController(this);
    public final StatusController statusController = new StatusController(this);
    public final ReadyController readyController = new ReadyController(this);
    public final IncludePointsController includePointsController = new IncludePointsController(this);
    public final RenderController renderController = new RenderController(this);
    public final CameraController cameraController = new CameraController(this);
    public final MarkerAnimationController markerAnimationController = new MarkerAnimationController(this);
    public final MapPerfTimer perfTimer = new MapPerfTimer(this);
    public final StatsController statsController = new StatsController(this);
    public final LoadController loadController = new LoadController(this);
    public final OverlayController overlayController = new OverlayController(this);
    public final MapPoiClickHandler poiClickHandler = new MapPoiClickHandler(this);
    public final MapAPIController apiController = new MapAPIController(this);
    public final MarkerController markerController = new MarkerController(this);
    public final TileController tileController = new TileController(this);
    public final TrackController trackController = new TrackController(this);
    public final AnnotationController annotationController = new AnnotationController(this);
    public final CallbackController callbackController = new CallbackController(this);
    public final ResourceCacheController cacheController = new ResourceCacheController(this);
    public final RefreshController refreshController = new RefreshController(this);
    public final ReplayController replayController = new ReplayController(this);
    public final FragmentController fragmentController = new FragmentController(this);
    public final MarkerCollisionController collisionController = new MarkerCollisionController(this);
    public final DebugToolsController debugToolsController = createDebugToolsController();
    public final DebugLogController debugLogController = new DebugLogController(this);
    public final AppInfoController appInfoController = new AppInfoController(this);

    /**
     * Null or empty input is ignored and the previous value kept, so setAppId("") after
     * setAppId("a") leaves "a".
     */
    public void setAppId(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.appId = str;
    }

    /**
     * Same rule as setAppId; a non-empty id set here also takes precedence over the "id" entry
     * read in initView.
     */
    public void setMapId(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.mapId = str;
    }

    /**
     * There is no null check, and a null environment makes both isCube and isDefault return false.
     */
    public void setEnvironment(Environment environment2) {
        this.environment = environment2;
    }

    public void setCallback(ResultCallback2 callback2) {
        this.callback = callback2;
    }

    /**
     * Wraps the map view controller's prepareView between the debug tools restore hooks and
     * returns the resulting map view; unlike initView it does not read a map id from the attribute
     * map.
     */
    public View prepareView(int i, int i2, Map<String, String> map) {
        this.debugToolsController.restoreView(i, i2, map);
        this.mapViewController.prepareView(i, i2);
        this.debugToolsController.afterRestoreView(i, i2, map);
        return this.mapViewController.getMapView();
    }

    /**
     * Only the snapshot controller's state is cleared; the other controllers are untouched.
     */
    public void clearState() {
        this.snapshotController.clearState();
    }

    public DebugToolsController createDebugToolsController() {
        return new DebugToolsControllerImpl(this);
    }

    public LocationController createLocationController() {
        return new AMapLocationController(this);
    }

    public SetupController createSetupController() {
        return new SetupController(this);
    }

    public MapViewController createMapViewController() {
        return new MapViewController(this);
    }

    public CreationController createCreationController() {
        return new CreationController(this);
    }

    public String getAppId2() {
        return this.appId;
    }

    /**
     * Returns null before onAttach or once the Context has been garbage collected, since only a
     * weak reference is kept.
     */
    public Context getContext() {
        WeakReference<Context> weakReference = this.contextRef;
        return weakReference != null ? weakReference.get() : null;
    }

    public String getMapId() {
        return this.mapId;
    }

    public Environment getEnvironment() {
        return this.environment;
    }

    public ResultCallback2 getCallback() {
        return this.callback;
    }

    public RVAMap getAMap() {
        return this.mapViewController.getMap();
    }

    public RVTextureMapView getMapView() {
        return this.mapViewController.getMapView();
    }

    /**
     * Same as getContext: returns null before onAttach or after the Page has been collected.
     */
    public Page getPage() {
        WeakReference<Page> weakReference = this.pageRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public Bitmap snapshot() {
        return this.snapshotController.getSnapshot();
    }

    public View initView(int i, int i2, Map<String, String> map) {
        this.debugToolsController.beforeInitView(i, i2, map);
        // The "id" entry is used only when no map id is set yet, and only after beforeInitView has
        // run: with mapId null and map {"id": "m1"} mapId becomes "m1", but after setMapId("a") it
        // stays "a".
        if (TextUtils.isEmpty(this.mapId) && map != null) {
            this.mapId = map.get("id");
        }
        this.mapViewController.initView(i, i2);
        this.debugToolsController.afterInitView(i, i2, map);
        return this.mapViewController.getMapView();
    }

    public boolean isMapReady() {
        return this.mapViewController.isMapReady();
    }

    public boolean isCube() {
        return this.environment == Environment.CUBE;
    }

    public boolean isDefault() {
        return this.environment == Environment.DEFAULT;
    }

    /**
     * Returns false without sending when no callback has been set; otherwise it returns whatever
     * the callback's sendEvent reports.
     */
    public boolean dispatchEvent(String str, JSONObject jSONObject) {
        ResultCallback2 resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            return resultCallback2.sendEvent(str, jSONObject);
        }
        return false;
    }

    /**
     * Resume and pause reach only debug tools, the refresh controller and, on pause, the map view.
     */
    public void onResume() {
        this.debugToolsController.onResume();
        this.refreshController.onResume();
    }

    public void onAttach(Context context, Page page) {
        // Weak references keep the container from holding the Context and Page alive past their
        // own lifetime.
        this.contextRef = new WeakReference<>(context);
        this.pageRef = new WeakReference<>(page);
        // In the DEFAULT environment the app id is always replaced from the page's app, or set to
        // empty when the page has none, which overrides setAppId, and page must not be null here.
        // Other environments keep the id set through setAppId.
        if (isDefault()) {
            this.appId = page.getApp() != null ? page.getApp().getAppId() : "";
        }
        this.debugToolsController.onAttach();
        this.mapViewController.onAttach();
        this.setupController.onAttach();
        this.loadController.onAttach();
    }

    public void onStart() {
        this.debugToolsController.onStart();
        this.mapViewController.onStart();
        this.readyController.onStart();
        this.replayController.onStart();
        this.locationController.onStart();
    }

    public void onPause() {
        this.debugToolsController.onPause();
        this.mapViewController.onPause();
        this.refreshController.onPause();
    }

    /**
     * Only these seven controllers receive onDestroy from the container, and the map view is
     * destroyed before location, fragments, page events, resources and tracks.
     */
    public void onDestroy() {
        this.debugToolsController.onDestroy();
        this.mapViewController.onDestroy();
        this.locationController.onDestroy();
        this.fragmentController.onDestroy();
        this.pageEventController.onDestroy();
        this.resourceController.onDestroy();
        this.trackController.onDestroy();
    }

    /**
     * Page API calls are first passed to the debug tools. Each call is then either queued as a
     * type 2 replay event carrying the action name, params and callback, or handed straight to the
     * API controller.
     */
    public void dispatchCall(String str, JSONObject jSONObject, ResultCallback2 resultCallback2) {
        this.debugToolsController.onCall(str, jSONObject);
        // While the ready controller reports pending, the call is queued for replay
        if (this.readyController.isPending()) {
            this.replayController.enqueue(new H5ReplayEvent.Builder().setType(2).setAction(str).setParams(jSONObject).setCallback(resultCallback2).build());
            return;
        }
        this.apiController.handleCall(str, jSONObject, resultCallback2);
    }

    /**
     * Commands carry no action name, so they are queued as type 1 events holding only params and
     * callback, unlike dispatchCall.
     */
    public void executeCommand(JSONObject jSONObject, ResultCallback2 callback2) {
        this.debugToolsController.onCommand(jSONObject);
        // While the ready controller reports pending, the command is queued for replay
        if (this.readyController.isPending()) {
            // prepareCommand runs only when the replay controller accepted the command; any
            // exception it throws is logged and swallowed, so a failure there does not reach the
            // caller.
            if (this.replayController.enqueue(new H5ReplayEvent.Builder().setType(1).setParams(jSONObject).setCallback(callback2).build())) {
                try {
                    this.mapViewController.prepareCommand(jSONObject);
                } catch (Throwable th) {
                    RVLogger.e("RVEmbedMapView", th);
                }
            }
        } else {
            // Once the map is ready, commands go to the map view controller rather than the API
            // controller used by dispatchCall.
            this.mapViewController.executeCommand(jSONObject, callback2);
        }
    }

    /**
     * Detach reaches only debug tools, the map view and location, and the weak Context and Page
     * references are left in place.
     */
    public void onDetach() {
        this.debugToolsController.onDetach();
        this.mapViewController.onDetach();
        this.locationController.onDetach();
    }
}
