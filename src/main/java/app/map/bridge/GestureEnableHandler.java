/*
 * Reads isGestureEnable through BearingCalculator.getIntValue and passes true to container.F.c
 * only when the value equals 1. It then finishes the callback without a result.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;
import maputil.BearingCalculator;

/**
 * 通知地图支持与否使用手势
 */
public class GestureEnableHandler extends MapBridgeHandler {

    @Override
    public void handle(final H5MapContainer container, final JSONObject params, final ResultCallback2 callback) {
        int isGestureEnable = BearingCalculator.getIntValue(params, "isGestureEnable");
        container.F.c(1 == isGestureEnable);
        callback.finish();
    }
}
