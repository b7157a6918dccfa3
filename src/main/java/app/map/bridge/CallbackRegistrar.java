package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

/**
 * Hands the bridge callback over to the map container.
 */
public class CallbackRegistrar extends MapBridgeHandler {
    @Override
    public void handle(H5MapContainer container, JSONObject params, ResultCallback2 callback) {
        // The callback is passed on and not completed here.
        container.r.b(callback);
    }
}
