/*
 * Positions a map camera so that a list of points fits in view. The controller gets the map from
 * its H5MapContainer and builds a camera update from the points, an optional padding and an
 * optional MapCommand. It then animates or moves the camera. A single point only re-centres the
 * camera. Two or more points form lat/lng bounds, which become either a full camera position from
 * a computed zoom and centre or a plain bounds fit. The container's camera controller is told
 * afterwards.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.util.Pair;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.MapCommand;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.CameraUpdateHelper;
import talrenor.map.wrapper.CameraUpdateWrapper;

import java.util.List;

public class IncludePointsController extends BaseMapController {
    public IncludePointsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 移动镜头，使指定的坐标点都处于可见区域
     */
    public void setIncludePoints(List<Point> points, IncludePadding padding, boolean animate, MapCommand mapCommand) {
        // A null or empty point list, or a missing map, ends the call before any camera change or
        // afterCameraUpdate notification.
        if(points == null || points.size() == 0) {
            return;
        }
        
        RVAMap map = mapContainer.getMap();
        if(map == null) {
            return;
        }
        
        // Both flags stay false unless a MapCommand with includePoints settings supplies them, so
        // without one the plain bounds-fit updates below are used.
        boolean canZoom = false;
        boolean canRotate = false;
        
        CameraUpdateWrapper update = null;
        // A single point only moves the camera centre, and the padding, the command and the zoom
        // level are left unused.
        if(points.size() == 1) {
            update = CameraUpdateHelper.changeLatLng(points.get(0).getLatLng(map));
        } else {
            
            // Command settings override the arguments: its scaleEnabled flag replaces the animate
            // argument, and its padding replaces the padding argument only when non-null.
            if(mapCommand != null && mapCommand.includePoints != null) {
                canZoom = mapCommand.includePoints.zoomEnabled;
                canRotate = mapCommand.includePoints.rotateEnabled;
                animate = mapCommand.includePoints.scaleEnabled;
                if(mapCommand.includePoints.padding != null) {
                    padding = mapCommand.includePoints.padding;
                }
            }
            
            // Each point is turned into a lat/lng through the map before it is added, so the built
            // bounds span every point.
            RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
            for (Point point : points) {
                builder.include(point.getLatLng(map));
            }
            RVLatLngBounds bounds = builder.build();

            if(padding == null) {
                // 计算中心点与缩放级别，保留当前倾斜角/旋转角
                if(canZoom || canRotate) {
                    // With no padding, a uniform 48 dp margin, converted to pixels, is used on all
                    // four sides, both here and in the fallback below.
                    int padding2 = (int) mapContainer.dimensionHelper.dpToPx(48.0);
                    Pair<Float, RVLatLng> result = map.calculateZoomAndCenter(
                            padding2, padding2, padding2, padding2,
                            bounds.southwest(), bounds.northeast());
                    if(result != null) {
                        RVCameraPosition cameraPosition = map.getCameraPosition();
                        if (cameraPosition != null) {
                            // Tilt is kept only when zooming is enabled and bearing only when
                            // rotating is enabled, otherwise each is reset to 0. For example,
                            // zoomEnabled true with rotateEnabled false keeps the current tilt and
                            // sets bearing to 0.
                            RVCameraPosition position = new RVCameraPosition(
                                    result.second,
                                    result.first,
                                    canZoom ? cameraPosition.tilt : 0,
                                    canRotate ? cameraPosition.bearing : 0
                            );
                            update = CameraUpdateHelper.newCameraPosition(position);
                        }
                    }
                }

                // Reached when neither flag is set, or when the zoom/centre calculation or the
                // current camera position came back null.
                if (update == null) {
                    update = CameraUpdateHelper.newLatLngBounds(bounds, (int) mapContainer.dimensionHelper.dpToPx(48.0));
                }
            } else {

                // 计算中心点与缩放级别，保留当前倾斜角/旋转角
                if(canZoom || canRotate) {
                    // Each side's padding is given in dp and converted to pixels on its own,
                    // passed as left, right, top, bottom.
                    Pair<Float, RVLatLng> result = map.calculateZoomAndCenter(
                            (int) mapContainer.dimensionHelper.dpToPx(padding.left), (int) mapContainer.dimensionHelper.dpToPx(padding.right), (int) mapContainer.dimensionHelper.dpToPx(padding.top), (int) mapContainer.dimensionHelper.dpToPx(padding.bottom),
                            bounds.southwest(), bounds.northeast());
                    if(result != null){
                        RVCameraPosition cameraPosition = map.getCameraPosition();
                        if (cameraPosition != null) {
                            RVCameraPosition position = new RVCameraPosition(
                                    result.second,
                                    result.first,
                                    canZoom ? cameraPosition.tilt : 0,
                                    canRotate ? cameraPosition.bearing : 0
                            );
                            update = CameraUpdateHelper.newCameraPosition(position);
                        }
                    }
                }

                // Same fallback as the branch above, but using the per-side padding in place of
                // the uniform margin.
                if (update == null) {
                    update = CameraUpdateHelper.newLatLngBoundsRect(bounds, (int) mapContainer.dimensionHelper.dpToPx(padding.left), (int) mapContainer.dimensionHelper.dpToPx(padding.right), (int) mapContainer.dimensionHelper.dpToPx(padding.top), (int) mapContainer.dimensionHelper.dpToPx(padding.bottom));
                }
            }
        }

        // update is null here only if a CameraUpdateHelper call returned null. That case is logged
        // and the camera is left as it is.
        if(update != null) {
            if(animate) {
                map.animateCamera(update);
            } else {
                map.moveCamera(update);
            }
        } else {
            RVLogger.e("RVEmbedMapView", "no camera update for include points");
        }
        
        // Runs for every call that got past the early returns, even when no camera update was
        // applied.
        mapContainer.cameraController.afterCameraUpdate();
        RVLogger.d("RVEmbedMapView", "setIncludePoints");
    }
}
