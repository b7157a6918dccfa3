/*
 * Acts as the map's location source: it gates a mini-program location authorization bridge call,
 * receives location fixes, draws and moves a flat location marker, and passes each fix to one-shot
 * listeners. authLocation posts a bridge call on the main thread. Its callback leads to
 * onAuthLocationSuccess or onAuthLocationFailed, which either redraw the cached fix through
 * setLocation or register this object with the map through openLocation. The map side drives
 * activate and deactivate, and fixes arrive through onLocationUpdate. Page lifecycle hooks
 * (onWebViewPause/Resume, onCloseLocation, onDestroy) flip the shared flags authSucceeded,
 * resumePending, locationEnabled and destroyed, which steer these paths.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.LocationCache;
import com.alibaba.ariver.commonability.map.app.core.MarkerOverlay;
import com.alibaba.ariver.commonability.map.app.core.OrientationSensorListener;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import location.LocationRecorder;
import maputil.BearingCalculator;
import model.LocationPoint;

/**
 * Keeps the last good fix in location and the drawn marker in marker. authRunning is atomic
 * because authLocation sets it and bridge callbacks and posted runnables clear it.
 */
public class LocationController extends BaseMapController implements RVLocationSource {
    /**
     * Last successful fix. onLocationUpdate replaces it only when latitude or longitude differ,
     * and deactivate clears it.
     */
    public H5MapLocation location;
    /**
     * Marker at the fix. setLocation creates it on first use and deactivate removes it from the
     * map.
     */
    public RVMarker marker;
    /**
     * Listener handed in through activate. onLocationUpdate drops every fix while it is null.
     */
    public OnLocationChangedListener listener;
    /**
     * Page-level switch read by onWebViewResume and onCloseLocation. When it is false,
     * onWebViewResume does nothing and onCloseLocation tears everything down.
     */
    public boolean locationEnabled;

    /**
     * Set when an authorization reply is treated as success, and authLocation returns false while
     * it is true. onWebViewPause resets it when authorization is enabled, so the next request asks
     * again.
     */
    public boolean authSucceeded;
    /**
     * True from sending the bridge call until its callback, so repeated authLocation calls return
     * true without sending another.
     */
    public AtomicBoolean authRunning = new AtomicBoolean();
    /**
     * Set by openLocation. setLocation reports the elapsed time once and zeros it, so only the
     * first drawn fix after each openLocation yields a latency report.
     */
    public long requestTime;
    /**
     * Set by onWebViewPause when authorization is enabled, and consumed by onAuthLocationSuccess.
     */
    public boolean resumePending = false;
    /**
     * Created lazily by addListener. It is volatile for that double-checked creation.
     */
    public volatile List<OnLocationChangedListener> listeners;

    /**
     * Rotates the marker overlay from device orientation. It is created on the first activate that
     * passes the permission check.
     */
    public OrientationSensorListener orientationListener;

    /**
     * 位置锚点标记
     */
    public MarkerOverlay markerOverlay;

    /**
     * 页面是否退出
     */
    public boolean destroyed;

    /**
     * 是否允许发起小程序定位授权
     */
    public boolean authReady = false;

    /**
     * 用户当前位置是否上报过
     */
    public boolean locationPosted;

    public LocationController(H5MapContainer container) {
        super(container);
    }

    /**
     * activate calls this before starting the orientation sensor and ignores its boolean result.
     */
    public boolean prepareLocation() {
        return false;
    }

    public boolean startLocationUpdates() {
        return false;
    }

    public boolean stopLocationUpdates() {
        return false;
    }

    public boolean stopLocation() {
        return false;
    }

    /**
     * Chooses branches in onWebViewPause, onWebViewResume, onCloseLocation and
     * onAuthLocationSuccess. With this body returning false, onWebViewResume never reaches
     * authLocation.
     */
    public boolean isLocationActive() {
        return false;
    }

    /**
     * 获取定位结果
     */
    public H5MapLocation getLocation() {
        return location;
    }

    /**
     * 请求小程序定位授权，授权已发起或正在进行时返回 true
     */
    public boolean authLocation() {
        // Each of these three gates returns false, so callers open location directly:
        // authorization not yet allowed, disabled in config, or already granted.
        if (!authReady) {
            return false;
        }

        if (!container.mapConfig.isAuthLocationEnabled()) {
            return false;
        }
        if (authSucceeded) {
            return false;
        }

        // A request already in flight counts as started, so callers wait for its callback instead
        // of opening location themselves.
        if (authRunning.get()) {
            RVLogger.d("RVEmbedMapView", "authLocation is running");
            return true;
        }

        if (container.debug) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }
        try {
            // The flag is raised before posting, so a second call that arrives before the runnable
            // runs is also deduplicated.
            authRunning.set(true);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Once the page is destroyed, nothing is sent.
                    if (destroyed) {
                        RVLogger.d("RVEmbedMapView", "run authLocation when destroyed");
                        return;
                    }
                    // On a hidden page the flag is cleared, so a later call can try again.
                    if (container.state.isHidden()) {
                        RVLogger.d("RVEmbedMapView", "run authLocation when hidden");
                        authRunning.set(false);
                        return;
                    }
                    try {
                        // Config picks which bridge API to invoke. Both are sent with empty params
                        // and a fresh unique id.
                        final String method = container
                                .mapConfig.isAuthCurrentLocation() ? "getCurrentLocation" : "authMapLocation";
                        Page page = container.getPage();
                        final NativeCallContext nativeCallContext =
                                new NativeCallContext.Builder<>()
                                        .node(page)
                                        .name(method)
                                        .params(new JSONObject())
                                        .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                        .build();
                        SendToNativeCallback callback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(JSONObject result, boolean finish) {
                                // The flag is cleared before any other check, so later calls can
                                // re-authorize even if this reply is ignored.
                                authRunning.set(false);
                                if (container.debug) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + result);
                                }
                                if (destroyed) {
                                    RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when destroyed");
                                    return;
                                }

                                if (container.state.isHidden()) {
                                    RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when hidden");
                                    return;
                                }

                                // A missing error key reads as 0 and goes to the success branch.
                                // Only codes 5, 2001 and 2002 count as refusal. Example: a reply
                                // of {error: 2001} leads to deactivate, while {} leads to
                                // onAuthLocationSuccess.
                                int errCode = JSONUtils.getInt(result, "error", 0);

                                if (errCode == 5 ||
                                        errCode == 2001 || errCode == 2002) {
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    // Both outcomes are posted to the main thread rather than run
                                    // inside the bridge callback.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationFailed();
                                        }
                                    });
                                } else {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationSuccess();
                                        }
                                    });
                                }
                            }
                        };
                        page.getApp().getEngineProxy().getBridge().sendToNative(nativeCallContext, callback, true);
                    } catch (Throwable e) {
                        RVLogger.e("RVEmbedMapView", e);
                        authRunning.set(false);
                    }
                }
            }, 16);
            // True here means the request was scheduled, not that authorization succeeded.
            return true;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            // If scheduling fails, the flag is cleared and the method returns false, so the caller
            // opens location itself.
            authRunning.set(false);
            return false;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        RVLogger.d("RVEmbedMapView", "activate");
        // The listener is stored before the permission check, so onLocationUpdate can forward
        // fixes even when this method returns early.
        this.listener = onLocationChangedListener;

        Context context = container.getContext();
        if (context == null) {
            return;
        }

        // When config requires permission, either a coarse or a fine location grant is enough.
        // With neither, prepareLocation and the sensor are skipped.
        if (container.mapConfig.isLocationPermissionRequired()) {
            if (!((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED))) {
                RVLogger.w("RVEmbedMapView", "activate with no location permission");
                return;
            }
        }
        prepareLocation();

        // The orientation sensor listener is created on the first activate that gets this far and
        // started again on later ones after deactivate stopped it.
        if (orientationListener == null) {
            orientationListener = new OrientationSensorListener(context, container.mapConfig.useMagnetometer());
            orientationListener.start();
        } else {
            orientationListener.start();
        }
    }

    @Override
    public void deactivate() {
        RVLogger.d("RVEmbedMapView", "deactivate");
        // Clearing listener makes onLocationUpdate drop any fix that still arrives.
        listener = null;
        if (orientationListener != null) {
            orientationListener.stop();
        }
        stopLocation();
        // Marker and overlay are dropped together, so the next setLocation builds a fresh marker
        // and retargets the sensor.
        if (marker != null) {
            marker.remove();
            marker = null;
            markerOverlay = null;
        }
        // With location cleared, onCloseLocation and onAuthLocationSuccess choose openLocation
        // instead of redrawing.
        location = null;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void onWebViewPause() {
        if (isLocationActive()) {
            RVLogger.d("RVEmbedMapView", "onWebViewPause stopLocation");
            stopLocationUpdates();
        }
        // With authorization enabled, pausing forgets the grant, so the next authLocation asks
        // again. resumePending tells onAuthLocationSuccess that the grant follows a pause.
        if (container.mapConfig.isAuthLocationEnabled()) {
            resumePending = true;
            authSucceeded = false;
        }
    }

    public void onWebViewResume() {
        if (!locationEnabled) {
            return;
        }
        if (isLocationActive()) {
            if (!authLocation()) {
                RVLogger.d("RVEmbedMapView", "onWebViewResume startLocation");
                startLocationUpdates();
            }
        }
    }

    public void onCloseLocation() {
        // Enabled with an inactive source and a cached fix redraws that fix. Otherwise
        // authorization is tried, and openLocation runs only when authLocation declined to start.
        // Disabled goes through deactivate.
        if (locationEnabled) {
            if (!isLocationActive() && location != null) {
                setLocation();
            } else {
                if (!authLocation()) {
                    openLocation();
                }
            }
        } else {
            RVLogger.d("RVEmbedMapView", "closeLocation");
            deactivate();
        }
    }

    public void onDestroy() {
        destroyed = true;
        // Pending one-shot listeners get a final callback with the last fix, which may be null.
        notifyListeners(location);
    }

    public void onAuthLocationSuccess() {
        if (container.debug) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess");
        }
        authSucceeded = true;
        // A cached fix with an inactive source is redrawn at once. Otherwise location is opened on
        // the map so fixes start arriving.
        if (!isLocationActive() && location != null) {
            if (resumePending) {
                resumePending = false;
                if (isLocationActive()) {
                    startLocationUpdates();
                } else {
                    setLocation();
                }
            } else {
                setLocation();
            }
        } else {
            openLocation();
        }
    }

    public void onAuthLocationFailed() {
        if (container.debug) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationFailed");
        }
        try {
            // A refusal removes the marker and the listener. Exceptions are logged, so the posted
            // runnable does not throw.
            deactivate();
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    public void onLocationUpdate(H5MapLocation amapLocation) {
        // Listeners are notified for every fix, failed ones included, before the error code is
        // checked, and the list is emptied after that one call.
        if (listener != null && amapLocation != null) {
            notifyListeners(amapLocation);
            Context context = container.getContext();
            if (context == null) {
                return;
            }

            if (amapLocation.getErrorCode() == 0) {
                // 定位成功
                if (location != null
                        && location.getLatitude() == amapLocation.getLatitude()
                        && location.getLongitude() == amapLocation.getLongitude()) {
                    //如果经纬度不变则不做处理
                    return;
                }
                // Example: a repeat fix at the same coordinates returns early, with no marker
                // move, cache update or report. A changed fix replaces location, redraws, then
                // reports success.
                location = amapLocation;
                setLocation();
                container.reporter.reportLocationResult(true);
            } else {
                // 定位失败
                RVLogger.e("RVEmbedMapView", "location failed," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
                container.reporter.reportLocationResult(false);
            }
        }
    }

    /**
     * 添加监听事件
     */
    public void addListener(OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }
        // Creation is double-checked under this object's lock. The copy-on-write list lets
        // notifyListeners iterate while other callers add or remove. Adding the same listener
        // twice gives two callbacks.
        if (listeners == null) {
            synchronized (this) {
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<OnLocationChangedListener>();
                }
            }
        }
        listeners.add(listener);
    }

    /**
     * 释放鉴权完成事件监听
     */
    public void removeListener(OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 通知位置监听并清空
     */
    public void notifyListeners(H5MapLocation amapLocation) {
        if (listeners != null) {
            for (OnLocationChangedListener item : listeners) {
                item.onLocationChanged(amapLocation);
            }
            // Clearing after the loop makes each registration one-shot. A listener added during
            // the loop is not in the iterated snapshot, so it is removed without being called.
            listeners.clear();
        }
    }

    /**
     * Forgets the marker without removing it from the map, so the next setLocation adds a new one.
     */
    public void clearMarkerState() {
        marker = null;
        markerOverlay = null;
    }

    public void openLocation() {
        RVAMap rvaMap = container.getAMap();
        if (rvaMap == null) {
            return;
        }
        // Starts the latency clock that setLocation reads, then registers this object as the map's
        // location source and turns on the my-location layer in locate mode.
        requestTime = System.currentTimeMillis();
        RVLogger.d("RVEmbedMapView", "openLocation");
        rvaMap.setLocationSource(this);
        rvaMap.setMyLocationEnabled(true);
        rvaMap.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(rvaMap));
    }

    public void setLocation() {
        if (location == null) {
            return;
        }
        // Example: openLocation at time 1000 and the first drawn fix at 1350 report 350.
        // requestTime is then 0, so later redraws report nothing.
        long time = this.requestTime;
        if (time != 0) {
            requestTime = 0;
            long ms = System.currentTimeMillis();
            container.reporter.reportLocationLatency(ms - time);
        }

        RVLogger.d("RVEmbedMapView", "setLocation");
        RVAMap rvaMap = container.getAMap();
        if (rvaMap == null) {
            return;
        }
        // The first call builds a flat 30 dp icon centred on the fix and applies any location
        // marker from the page's map settings. Later calls only move the marker.
        if (marker == null) {
            Context context = container.getContext();
            if (context == null) {
                return;
            }
            RVMarkerOptions options = new RVMarkerOptions(rvaMap);
            Bitmap bitmap = BearingCalculator.scaleBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.location),
                    DimensionUtil.dip2px(context, 30), DimensionUtil.dip2px(context, 30));
            options.icon(RVBitmapDescriptorFactory.fromBitmap(rvaMap, bitmap))
                    .anchor(0.5f, 0.5f)
                    .setFlat(true)
                    .position(new RVLatLng(rvaMap, location.getLatitude(), location.getLongitude()));
            marker = rvaMap.addMarker(options);
            markerOverlay = new MarkerOverlay(null, marker);

            MapData mapData = container.state.getMapData();
            if (mapData != null && mapData.setting != null) {
                LocationMarker locationMarker = mapData.setting.locationMarker;
                if (locationMarker != null) {
                    applyLocationMarker(locationMarker);
                }
            }
            RVLogger.d("RVEmbedMapView", "add locationMarker");
        } else {
            marker.setPosition(new RVLatLng(rvaMap, location.getLatitude(), location.getLongitude()));
        }
        // The sensor is retargeted on every call because the overlay is recreated whenever the
        // marker is.
        if (orientationListener != null && marker != null) {
            orientationListener.setTarget(markerOverlay);
        }
        // The shared location cache is updated on every drawn fix.
        LocationCache.instance.update(location);
        // The fix is recorded at most once per controller, and only when persistence is enabled in
        // config.
        if (!locationPosted && container.mapConfig.isLocationPersisted()) {
            locationPosted = true;
            LocationPoint mapDatum = new LocationPoint();
            mapDatum.longitude = location.getLongitude();
            mapDatum.latitude = location.getLatitude();
            LocationRecorder.instance.record(container.getPage(), mapDatum);
        }
    }

    public void applyLocationMarker(LocationMarker locationMarker) {
        Context context = container.getContext();
        if (context == null) {
            return;
        }
        // This needs the marker built by setLocation. Before that the call does nothing, and
        // setLocation applies the settings when it creates the marker.
        if (markerOverlay == null || marker == null) {
            return;
        }
        markerOverlay.locationMarker = locationMarker;
        // A null setting restores the default icon and clears title, snippet, attached object and
        // info window.
        if (locationMarker == null) {
            Bitmap bitmap = BearingCalculator.scaleBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.location),
                    DimensionUtil.dip2px(context, 30), DimensionUtil.dip2px(context, 30));
            marker.setFlat(true);
            marker.setIcon(RVBitmapDescriptorFactory.fromBitmap(marker, bitmap));
            marker.setTitle(null);
            marker.setSnippet(null);
            marker.setObject(null);
            marker.hideInfoWindow();
        } else {
            // 清除固定坐标点
            locationMarker.latitude = -1;
            locationMarker.longitude = -1;
            locationMarker.fixedPoint = null;
            // A rotate setting makes the marker non-flat and resets overlay rotation to 0. Without
            // it the marker stays flat.
            if (locationMarker.rotate != null) {
                marker.setFlat(false);
                markerOverlay.setRotation(0);
            } else {
                marker.setFlat(true);
            }
            // 处理位置锚点
            container.overlayManager.addOverlay(markerOverlay);
        }
    }
}
