/*
 * Replaces the map's circle overlays with a new set. Each setCircles call first removes every
 * circle this controller added before, then builds one native circle per input entry from its
 * center, stroke and fill colors, optional stroke width and radius. The handles that addCircle
 * returns are kept in a shared list, so the next setCircles or clearCircles call can remove them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import maputil.BearingCalculator;

public class CircleOverlayController extends BaseMapController {
    /**
     * Copy-on-write, so the loop in clearCircles iterates over a snapshot and does not throw if
     * another call changes the list meanwhile.
     */
    public List<RVCircle> circles = new CopyOnWriteArrayList<>();

    public CircleOverlayController(H5MapContainer container) {
        super(container);
    }

    public void clearCircles() {
        if (circles.size() == 0) {
            return;
        }
        for (RVCircle circle : circles) {
            circle.remove();
        }
        // Clearing only after every remove keeps the list matched to what is on the map; if the
        // list were not cleared, a later call would call remove again on circles already gone.
        circles.clear();
    }

    /**
     * Set circles layer attribute
     *
     * @param circleList the circles
     */
    public void setCircles(RVAMap nativeMap, List<Circle> circleList) {
        // Remove current circles and then insert new circles
        clearCircles();
        // A null list leaves the map with no circles, the same result as an empty list.
        if (circleList == null) {
            return;
        }

        for (Circle circle : circleList) {
            RVCircleOptions options = new RVCircleOptions(nativeMap).center(
                    new RVLatLng(nativeMap, circle.latitude, circle.longitude));
            options.strokeColor(BearingCalculator.parseColor(circle.color));
            options.fillColor(BearingCalculator.parseColor(circle.fillColor));
            // A width of -1 means unset and keeps the native default stroke width; any other value
            // is treated as dp and converted to pixels through the container's density controller.
            if (circle.strokeWidth != -1) {
                float width = (float) container.densityController.dpToPx(circle.strokeWidth);
                options.strokeWidth(width);
            }
            // The radius is passed as given, with no dp conversion, unlike the stroke width.
            options.radius(circle.radius);
            RVCircle rvCircle = nativeMap.addCircle(options);
            circles.add(rvCircle);
        }

        RVLogger.d("RVEmbedMapView", "setCircles");
    }
}
