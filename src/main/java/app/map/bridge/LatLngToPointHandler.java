/*
 * Converts a latitude and longitude from the params into a screen position in dip. It stops with
 * UNKNOWN_ERROR if container.g() or the map's projection wrapper is null. Missing coordinates give
 * INVALID_PARAM. The projected pixel point is converted to dip before x and y are returned, the
 * reverse of PointToLatLngHandler.
 */
package app.map.bridge;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;
import talrenor.map.wrapper.ProjectionWrapper;

public class LatLngToPointHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        Context context = container.g();
        RVAMap aMap = container.k();
        ProjectionWrapper projectionWrapper = aMap != null ? aMap.r() : null;
        if (projectionWrapper == null || context == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        double latitude = BearingCalculator.getDouble(param, "latitude", -1);
        double longitude = BearingCalculator.getDouble(param, "longitude", -1);
        // -1 is the fallback value for a missing or unreadable coordinate, so a coordinate equal
        // to -1 is also answered with INVALID_PARAM.
        if (latitude == -1 || longitude == -1) {
            callback.respond(BridgeResponse.INVALID_PARAM);
            return;
        }

        Point point = projectionWrapper.toScreenPoint(new RVLatLng(aMap, latitude, longitude));
        // A null projection result is treated as a failure rather than as a zero point.
        if (point == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        JSONObject result = new JSONObject();
        // Pixels are converted back to dip so the page gets the same units it sends to
        // PointToLatLngHandler; at density 2, pixel x 300 becomes 150.
        result.put("x", DimensionUtil.px2dip(context, point.x));
        result.put("y", DimensionUtil.px2dip(context, point.y));
        callback.success(result);
    }
}
