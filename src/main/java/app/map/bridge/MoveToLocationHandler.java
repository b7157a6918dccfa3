/*
 * Moves the map camera either to coordinates given in the params or to the device location. When
 * latitude and longitude are both present, they are checked and the camera is centred on them with
 * no zoom given. Otherwise locateAndMove runs, first through authLocation, which sends a native
 * command asynchronously and re-enters locateAndMove with shouldAuth false once an answer arrives.
 * The location step uses the last known location if there is one, or else waits up to five seconds
 * for a single update. moveToCoordinates then centres the camera with zoom c0.
 */
package app.map.bridge;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;
import talrenor.map.wrapper.CameraUpdateHelper;

public class MoveToLocationHandler extends MapBridgeHandler {

    @Override
    public void handle(final H5MapContainer container, final JSONObject param, final ResultCallback2 callback) {
        // Both keys must be present to take the direct path. If either is missing, the call is not
        // rejected; it falls through to locateAndMove and uses the device location.
        if (JSONUtils.contains(param, "latitude") && JSONUtils.contains(param, "longitude")) {
            double latitude = BearingCalculator.getDouble(param, "latitude", Double.NaN);
            double longitude = BearingCalculator.getDouble(param, "longitude", Double.NaN);
            // An unreadable value falls back to the NaN default and is rejected.
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                callback.respond(BridgeResponse.INVALID_PARAM);
                return;
            }
            RVAMap aMap = container.k();
            if (aMap == null) {
                callback.respond(BridgeResponse.UNKNOWN_ERROR);
                return;
            }
            // Unlike moveToCoordinates, no zoom level is passed here; only the new centre is
            // given.
            aMap.l(CameraUpdateHelper.newLatLng(new RVLatLng(aMap, latitude, longitude)));
            callback.success();
            RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
        } else {
            // shouldAuth is true, so the first pass goes through the permission request in
            // authLocation.
            locateAndMove(container, param, callback, true);
        }
    }

    /**
     * Runs in up to two passes. When authLocation returns true, it has taken over and will invoke
     * the anonymous callback later. That callback re-enters with shouldAuth false so the request
     * is not sent twice. When authLocation returns false, or on the second pass, the flow
     * continues synchronously in the branches below.
     */
    public void locateAndMove(final H5MapContainer container, final JSONObject param, final ResultCallback2 callback, boolean shouldAuth) {
        if (shouldAuth && authLocation(container, new H5DataCallback<JSONObject>() {
            @Override
            public void callback(JSONObject data) {
                // authLocation delivers null only for the error codes it treats as refusal, which
                // fails here with 2001. Any non-null object, including the empty one sent after an
                // exception, continues the flow.
                if (data == null) {
                    callback.fail(2001, "user not grant");
                } else {
                    locateAndMove(container, param, callback, false);
                }
            }
        })) {
            // the authorization callback continues the flow
        } else if (container.l() != null && container.p.k()) {
            Location lastLocation = container.p.i();
            // A cached location answers at once, with no listener and no timeout.
            if (lastLocation != null) {
                moveToCoordinates(container, lastLocation.getLatitude(), lastLocation.getLongitude(), callback);
            } else if (container.C.V()) {
                final Handler handler = new Handler(Looper.getMainLooper());
                final RVLocationSource.OnLocationChangedListener listener = new RVLocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // The listener unregisters itself and cancels the pending timeout before
                        // doing anything else. It therefore reacts to one update only, and the
                        // timeout cannot fail the callback a second time.
                        container.p.u(this);
                        handler.removeCallbacksAndMessages(null);
                        // An error code of 0 marks a usable location. A null location fails
                        // directly. Any other code is logged, reported through container.R.j under
                        // "moveToLocation", and answered with fail code 3.
                        if (location != null && H5MapLocation.getErrorCode(location) == 0) {
                            moveToCoordinatesFor(MoveToLocationHandler.this, container, location.getLatitude(), location.getLongitude(), callback);
                        } else {
                            if (location != null) {
                                RVLogger.e("RVEmbedMapView", "moveToLocation: " + H5MapLocation.getErrorCode(location) + " "
                                    + H5MapLocation.getErrorInfo(location));
                                container.R.j("moveToLocation", H5MapLocation.getErrorCode(location), "error");
                            }
                            callback.fail(3, "location error");
                        }
                    }
                };
                // give up waiting for a location update after the timeout
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.p.u(listener);
                        container.R.j("moveToLocation", 3, "timeout");
                        callback.fail(3, "timeout");
                    }
                }, 5 * 1000);
                // The listener is registered only after the timeout is scheduled, so even an
                // immediate update finds a pending runnable to cancel.
                container.p.b(listener);
            } else {
                callback.fail(3, "location is null");
            }
        } else {
            callback.fail(3, "mapView is null or not show location");
        }
    }

    /**
     * Returns true when it has taken over the flow and will invoke callback later; false means the
     * caller must carry on itself. It returns false at once when container.C.H() is false, and
     * also when posting the runnable throws.
     */
    public boolean authLocation(final H5MapContainer container, final H5DataCallback<JSONObject> callback) {
        if (!container.C.H()) {
            return false;
        }
        if (container.h) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }

        try {
            container.g.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The command name depends on container.C.G(). Either way, an empty params
                        // object is sent under a freshly generated unique id, addressed to the
                        // page from container.m().
                        String cmd = container.C.G() ? "getCurrentLocation" : "authMapLocation";
                        Page page = container.m();
                        NativeCallContext nativeCallContext = new NativeCallContext.Builder().node(page).name(cmd).params(new JSONObject())
                            .id(String.valueOf(NativeCallContext.generateUniqueId())).build();
                        SendToNativeCallback sendToNativeCallback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(final JSONObject result, boolean keeping) {
                                if (container.h) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + result);
                                }
                                // A missing "error" field reads as 0. Codes 5, 2001 and 2002
                                // become a null callback value, meaning refusal; every other
                                // result is passed through as it is.
                                int errCode = JSONUtils.getInt(result, "error", 0);
                                if (errCode == 5 || errCode == 2001 || errCode == 2002) {
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    // Both outcomes go through ExecutorUtils.runOnMain, so
                                    // locateAndMove re-enters on the main thread.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(null);
                                            }
                                        }
                                    });
                                } else {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(result);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        page.getApp().getEngineProxy().getBridge().sendToNative(nativeCallContext, sendToNativeCallback, true);
                    } catch (Throwable e) {
                        RVLogger.e("RVEmbedMapView", e);
                        // Go on without authorization, as when posting fails.
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.callback(new JSONObject());
                                }
                            }
                        });
                    }
                }
            });
            // true only means the runnable was posted; the authorization result arrives later
            // through callback.
            return true;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
        return false;
    }

    /**
     * Callers reach this only after container.l() passed its check; container.k() is used without
     * a null check. The camera is centred on the coordinates with c0 passed as the zoom, and
     * success is sent right after the move is requested.
     */
    public final void moveToCoordinates(H5MapContainer container, double latitude, double longitude, ResultCallback2 callback) {
        RVAMap aMap = container.k();
        aMap.l(
            CameraUpdateHelper.newLatLngZoom(new RVLatLng(aMap, latitude, longitude), H5MapContainer.c0));
        callback.success();
        RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
    }

    /**
     * Static helper called from the anonymous location listener; it simply calls moveToCoordinates
     * on the given handler instance.
     */
    public static void moveToCoordinatesFor(MoveToLocationHandler self, H5MapContainer container, double latitude, double longitude, ResultCallback2 callback) {
        self.moveToCoordinates(container, latitude, longitude, callback);
    }
}
