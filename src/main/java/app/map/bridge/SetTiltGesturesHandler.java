/*
 * Passes true to container.F.j only when the "isTiltGesturesEnabled" flag from getFlag equals 1,
 * and false otherwise; it always answers success.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;

public class SetTiltGesturesHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        int isTiltGesturesEnabled = BearingCalculator.getFlag(param, "isTiltGesturesEnabled");
        container.F.j(isTiltGesturesEnabled == 1);
        callback.success();
    }
}
