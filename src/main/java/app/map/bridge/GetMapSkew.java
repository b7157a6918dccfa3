/*
 * Answers with the tilt of map.p() under the key "skew", in the same way as the rotate query. A
 * null from container.k() is answered with UNKNOWN_ERROR.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class GetMapSkew extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        RVAMap map = container.k();
        if (map == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        callback.respond(BridgeResponse.newValue("skew", map.p().tilt));
    }
}
