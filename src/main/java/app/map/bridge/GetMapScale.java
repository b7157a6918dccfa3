/*
 * Reports the map's zoom under "scale" through callback.success. A null from container.k() is
 * answered with UNKNOWN_ERROR. Otherwise the zoom of map.p() is used, replaced by
 * H5MapContainer.c0 when map.p() is null or the zoom is not positive.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class GetMapScale extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        RVAMap map = container.k();
        if (map == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVCameraPosition cameraPosition = map.p();
        float scale = cameraPosition != null ? cameraPosition.zoom : H5MapContainer.c0;
        // non-positive or NaN zoom falls back to the default zoom
        if (!(scale > 0)) {
            scale = H5MapContainer.c0;
        }
        JSONObject result = new JSONObject();
        result.put("scale", scale);
        callback.success(result);
    }
}
