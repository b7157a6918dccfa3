/*
 * Animates map markers in two ways: a short bounce that lifts a marker and squashes it back, and a
 * timed move to a destination coordinate. Both find the on-screen marker by the id of its attached
 * Marker model and do nothing if the map is not ready. A finished move records the marker's new
 * coordinate and fires an animationEnd event back to the page. Two collections hold state:
 * positions reached by completed moves, and the ids of markers whose move is running.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import animation.AnimationSet;
import animation.ScaleAnimation;
import animation.TranslateAnimation2;
import bridge.ResultCallback2;
import geo.BearingCalculator;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarkerAnimationController extends BaseMapController {
    /**
     * Keyed by the Marker model id and written only when a move finishes, so it holds the last
     * completed destination, not live positions.
     */
    public final Map<String, RVLatLng> markerPositions = new HashMap<>();
    /**
     * Keyed by the RVMarker's own id, not the model id; reads and writes happen under a lock on
     * this controller.
     */
    public final Set<String> animatingMarkerIds = new HashSet<>();

    public MarkerAnimationController(H5MapContainer container) {
        super(container);
    }

    public void clear() {
        markerPositions.clear();
        animatingMarkerIds.clear();
    }

    /**
     * Scans the markers on screen and returns the first whose attached object is a Marker with an
     * equal id. It returns null when none match.
     */
    public RVMarker findMarker(String markerId) {
        for (RVMarker mapScreenMarker : container.getAMap().getMapScreenMarkers()) {
            if (mapScreenMarker != null && (mapScreenMarker.getObject() instanceof Marker) && TextUtils.equals(((Marker) mapScreenMarker.getObject()).id, markerId)) {
                return mapScreenMarker;
            }
        }
        return null;
    }

    /**
     * Returns null for a marker that has never completed a move.
     */
    public RVLatLng findMarkerPosition(String markerId) {
        return markerPositions.get(markerId);
    }

    public void bounceMarker(String markerId, int bounceHeightDp) {
        if (!container.isMapReady()) {
            return;
        }
        final RVMarker rvMarker = findMarker(markerId);
        if (rvMarker == null) {
            return;
        }
        final RVAMap map = container.getAMap();
        final AnimationSet animationSet = new AnimationSet(map, false);
        RVLatLng position = rvMarker.getPosition();
        Point screenLocation = map.getProjection().toScreenLocation(position);
        // lift the marker by a fixed 50dp
        screenLocation.y = (int) (screenLocation.y - container.densityConverter.dpToPx(50.0));

        // The lifted screen point is turned back into a coordinate, so the lift stays 50dp at any
        // zoom level.
        RVLatLng targetLatLng = map.getProjection().fromScreenLocation(screenLocation);
        final RVAnimation<ITranslateAnimation> translateAnimation = new TranslateAnimation2(targetLatLng);
        //模拟重力弹性
        translateAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                double result;
                // The rising branch gives 0 at v=0 and 0.5 at v=0.5.
                if (v <= 0.5) {
                    result = (0.5 - 2 * (0.5 - v) * (0.5 - v));
                } else {
                    // The falling branch gives about 0.067 at v=0.75 and 0 at v=1. The fraction
                    // returns to 0, so the marker ends the bounce where it started.
                    result = (0.5 - Math.sqrt((v - 0.5f) * (1.5f - v)));
                }
                return (float) result;
            }
        });
        translateAnimation.setDuration(600);

        //地面碰撞挤压效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(map, 1.1f, 1f, 0.9f, 1f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setDuration(600);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        rvMarker.setAnimation(animationSet);
        rvMarker.startAnimation();
    }

    /**
     * Reports error code 3 if the map is not ready or the marker is missing. Otherwise it sets up
     * the move and calls success at once, without waiting for the animation to end.
     */
    public void translateMarker(final TranslateMarker translateMarker, final ResultCallback2 callback) {
        if (!container.isMapReady()) {
            callback.error(3, "unknown");
            return;
        }
        final RVMarker marker = findMarker(translateMarker.markerId);
        if (marker == null) {
            callback.error(3, "marker not found");
            return;
        }

        // The target is built with the map instance, so its latitude and longitude must be read
        // through the target rather than copied from the destination again.
        final RVLatLng target = new RVLatLng(container.getAMap(), translateMarker.destination.latitude, translateMarker.destination.longitude);
        RVAnimation<ITranslateAnimation> translateAnimation = new TranslateAnimation2(target);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(translateMarker.duration);

        // marker将要移动的目标地点
        double delLatitude = target.getLatitude();
        double delLongitude = target.getLongitude();

        double latitude = marker.getPosition().getLatitude();
        double longitude = marker.getPosition().getLongitude();
        // This sets a threshold of 0.000002 degrees. A move from latitude 30.000000 to 30.000001
        // differs by 0.000001, so the rotation is left unchanged.
        double del = 2d / 1000000d;
        // The rotation is set to 360 minus either the computed bearing toward the target or the
        // given rotate value.
        if (Math.abs(delLatitude - latitude) > del || Math.abs(delLongitude - longitude) > del) {
            if (translateMarker.autoRotate) {
                float calculateBearing = BearingCalculator.calculateBearing(marker.getPosition().getLatitude(), marker.getPosition().getLongitude(), target.getLatitude(), target.getLongitude());
                marker.setRotateAngle(360 - calculateBearing);
            } else {
                marker.setRotateAngle(360 - translateMarker.rotate);
            }
        }

        translateAnimation.setAnimationListener2(new RVAnimation.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                // The final position is set explicitly, so the marker rests exactly on the target
                // whatever the animation left behind.
                marker.setPosition(target);
                if (marker.getObject() instanceof Marker) {
                    Marker model = (Marker) marker.getObject();
                    String markerId = model.id;
                    markerPositions.put(markerId, target);
                }
                // Removing the id lets a later translate call on this marker start its animation
                // again.
                synchronized (MarkerAnimationController.this) {
                    animatingMarkerIds.remove(marker.getId());
                }
                JSONObject object = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("element", translateMarker.element);
                data.put("translateMarkerId", translateMarker.translateMarkerId);
                object.put("data", data);
                // The event name depends on the container type.
                container.dispatchEvent(container.isCube() ? "animationEnd" : "nbcomponent.map.animationEnd", object);
                RVLogger.d("RVEmbedMapView", "animationEnd id:" + translateMarker.markerId);
            }

            @Override
            public void onAnimationStart() {

            }
        });
        //设置为true表示启动动画后，标记在地图上旋转时方向不变。
        marker.setFlat(true);
        marker.setAnimation(translateAnimation);

        // Checking and adding under one lock means a marker whose move is still running is not
        // started a second time. Its new animation is attached but not started.
        synchronized (this) {
            if (!animatingMarkerIds.contains(marker.getId())) {
                animatingMarkerIds.add(marker.getId());
                marker.startAnimation();
            }
        }

        callback.success();
    }
}
