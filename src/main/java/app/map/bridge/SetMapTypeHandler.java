/*
 * Switches the map type from the "mapType" param. A missing value (-1) is rejected with
 * INVALID_PARAM. A null map, or the state where container.w.z() is true, is rejected with
 * UNKNOWN_ERROR. Otherwise the type is applied, stored in container.w.s().mapType, and the
 * follow-up calls on container.w and container.o run before success is reported.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class SetMapTypeHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        int mapType = JSONUtils.getInt(param, "mapType", -1);
        if (mapType == -1) {
            callback.respond(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVAMap aMap = container.k();
        if (aMap == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // In this state the request is refused before the map or the stored value is touched.
        if (container.w.z()) {
            RVLogger.d("RVEmbedMapView", "setMapType when customMapStyle rendered");
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        applyMapType(aMap, mapType);
        // The stored value keeps the requested number even when applyMapType fell back, so a
        // request of 9 is stored as 9 while the map is set the same way as for 0.
        container.w.s().mapType = mapType;
        container.w.D();
        container.o.b("map-type", mapType);
        container.w.d();
        callback.success();
    }

    /**
     * Maps 0 to 4 onto the RVAMap statics d, e, c, b and a, in that order. handle never passes -1,
     * and any other value, such as 9, takes the same branch as 0.
     */
    public static void applyMapType(RVAMap map, int mapType) {
        // unknown values fall back to the same type as 0
        if (mapType == 0) {
            map.setMapType(RVAMap.d(map));
        } else if (mapType == 1) {
            map.setMapType(RVAMap.e(map));
        } else if (mapType == 2) {
            map.setMapType(RVAMap.c(map));
        } else if (mapType == 3) {
            map.setMapType(RVAMap.b(map));
        } else if (mapType == 4) {
            map.setMapType(RVAMap.a(map));
        } else {
            map.setMapType(RVAMap.d(map));
        }
    }
}
