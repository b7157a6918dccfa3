/*
 * Abstract entry point for map bridge commands: implementations receive the map container, the
 * JSON params and a result callback.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public abstract class MapBridgeHandler {

    public abstract void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback);
}
