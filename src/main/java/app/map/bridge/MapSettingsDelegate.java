/*
 * Forwards the raw params and the callback unchanged to container.j.m, which is left to respond;
 * nothing is checked here.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class MapSettingsDelegate extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        container.j.m(param, callback);
    }
}
