/*
 * Moves the point that the map treats as its centre to a position given as fractions of the map
 * view. It first checks the view, its map and its size. It then validates a two-element offset
 * array within 0 to 1, applies the offset in pixels with setPointToCenter, and passes the original
 * fractions to container.w.a0.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;

public class SetCenterOffsetHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        RVTextureMapView mapView = container.l();
        if (mapView == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVAMap aMap = mapView.getMap();
        if (aMap == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Only a view with both dimensions zero is refused; if either side is non-zero, the call
        // proceeds.
        if (mapView.getWidth() == 0 && mapView.getHeight() == 0) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        JSONArray offsetArray = param.getJSONArray("offset");
        if (offsetArray == null || offsetArray.size() != 2) {
            callback.respond(BridgeResponse.INVALID_PARAM);
            return;
        }
        // offsets are fractions of the view's width and height
        double x = BearingCalculator.getDoubleAt(offsetArray, 0, -1);
        double y = BearingCalculator.getDoubleAt(offsetArray, 1, -1);
        // -1 marks an unreadable element. Both that and any value outside 0..1 give INVALID_PARAM,
        // and the map is left untouched.
        if (x == -1 || y == -1) {
            callback.respond(BridgeResponse.INVALID_PARAM);
        } else if (x < 0 || x > 1 || y < 0 || y > 1) {
            callback.respond(BridgeResponse.INVALID_PARAM);
        } else {
            // The fractions are scaled by the current size and truncated to int; for a 1080 by
            // 1920 view, offset [0.5, 0.25] gives the pixel point (540, 480).
            aMap.setPointToCenter((int) (mapView.getWidth() * x), (int) (mapView.getHeight() * y));
            container.w.a0(x, y);
            callback.success();
        }
    }
}
