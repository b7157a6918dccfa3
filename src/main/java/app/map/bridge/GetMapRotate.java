/*
 * Answers a map bridge call with the current bearing under the key "rotate", read from the object
 * that aMap.p() returns. When container.k() yields null, it responds UNKNOWN_ERROR instead.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class GetMapRotate extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        RVAMap aMap = container.k();
        if (aMap == null) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        callback.respond(BridgeResponse.newValue("rotate", aMap.p()
            .bearing));
    }
}
