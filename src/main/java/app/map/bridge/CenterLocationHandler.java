/*
 * Answers a request for the map's camera centre. It takes the map from container.k(), reads the
 * camera position from its p(), and replies with longitude, latitude, and the camera zoom under
 * the key scale. A missing map, or a camera position without a target, fails with code 3 and
 * message unknown. Only the second case also passes getCenterLocation, 3 and unknown to
 * container.R.j.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

/**
 * Handle CenterLocation method.
 */
public class CenterLocationHandler extends MapBridgeHandler {
    @Override
    public void handle(final H5MapContainer container, final JSONObject params, final ResultCallback2 callback) {
        RVAMap aMap = container.k();
        if (aMap == null) {
            callback.fail(3, "unknown");
            return;
        }
        RVCameraPosition cameraPosition = aMap.p();
        if (cameraPosition == null || cameraPosition.target == null) {
            callback.fail(3, "unknown");
            container.R.j("getCenterLocation", 3, "unknown");
            return;
        }

        JSONObject result = new JSONObject();
        result.put("longitude", cameraPosition.target.getLongitude());
        result.put("latitude", cameraPosition.target.getLatitude());
        result.put("scale", cameraPosition.zoom);
        callback.succeed(result);
        RVLogger.d("RVEmbedMapView", "getCenterLocation " + result.toJSONString());
    }
}
