/*
 * Converts the params into a TranslateMarker and hands it, together with the callback, to
 * container.G.h; this handler sends no success itself. Any Throwable is logged and failed with
 * code 3 "unknown", then reported to container.R.j.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class TranslateMarkerHandler extends MapBridgeHandler {

    @Override
    public void handle(final H5MapContainer container, JSONObject param, final ResultCallback2 callback) {
        try {
            TranslateMarker translateMarker = JSON.toJavaObject(param, TranslateMarker.class);
            if (translateMarker != null) {
                container.G.h(translateMarker, callback);
            }
        } catch (Throwable e) {
            // fail is sent before the report, so the page is answered even if container.R.j
            // throws.
            callback.fail(3, "unknown");
            RVLogger.e("RVEmbedMapView", e);
            container.R.j("translateMarker", -1, e.getMessage());
        }
    }
}
