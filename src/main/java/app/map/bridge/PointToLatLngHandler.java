/*
 * Converts a screen position given in dip into a latitude and longitude, the reverse of
 * LatLngToPointHandler. A missing context or projection gives UNKNOWN_ERROR, and a missing x or y
 * gives INVALID_PARAM. A null projection result also gives UNKNOWN_ERROR; otherwise both values
 * are returned through success.
 */
package app.map.bridge;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import talrenor.map.wrapper.ProjectionWrapper;

public class PointToLatLngHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        Context context = container.g();
        RVAMap aMap = container.k();
        ProjectionWrapper projectionWrapper = aMap != null ? aMap.r() : null;
        if (projectionWrapper == null || context == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Presence is checked with containsKey, so 0 is a valid coordinate here, unlike the -1
        // fallback check in LatLngToPointHandler.
        if (!param.containsKey("x") || !param.containsKey("y")) {
            callback.respond(BridgeResponse.INVALID_PARAM);
            return;
        }
        int x = JSONUtils.getInt(param, "x");
        int y = JSONUtils.getInt(param, "y");
        // x and y are read as ints and scaled from dip to pixels before projecting; at density 3,
        // x 100 becomes pixel 300.
        RVLatLng rvLatLng = projectionWrapper.toLatLng(new Point(DimensionUtil.dip2px(context, x), DimensionUtil.dip2px(context, y)));
        if (rvLatLng == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        JSONObject result = new JSONObject();
        result.put("latitude", rvLatLng.getLatitude());
        result.put("longitude", rvLatLng.getLongitude());
        callback.success(result);
    }
}
