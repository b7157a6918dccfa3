/*
 * Passes true to container.F.i only when the "isShowsScale" flag from getFlag equals 1, and false
 * for any other value; it always answers success.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;

public class SetShowsScaleHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        int isShowsScale = BearingCalculator.getFlag(param, "isShowsScale");
        container.F.i(isShowsScale == 1);
        callback.success();
    }
}
