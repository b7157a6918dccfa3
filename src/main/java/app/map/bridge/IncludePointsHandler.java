/*
 * Converts the bridge params into an IncludePoints object and turns its optional padding list into
 * an IncludePadding. It then passes the points and the padding to container.D.b and reports
 * success. Padding stays null when the list is missing or empty. Any Throwable along the way, such
 * as a failed conversion or a null param, is logged and answered with UNKNOWN_ERROR.
 */
package app.map.bridge;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import bridge.ResultCallback2;

public class IncludePointsHandler extends MapBridgeHandler {

    @Override
    public void handle(H5MapContainer container, JSONObject param, ResultCallback2 callback) {
        try {
            IncludePoints includePointsData = JSON.toJavaObject(param, IncludePoints.class);
            IncludePadding includePadding = null;
            if (includePointsData.padding != null && includePointsData.padding.size() != 0) {
                includePadding = new IncludePadding();
                // With four or more values, the first four are read as top, right, bottom and
                // left, and any extra values are ignored. With one to three values only the first
                // counts, so [10, 20] gives 10 on every side.
                if (includePointsData.padding.size() >= 4) {
                    includePadding.top = includePointsData.padding.get(0);
                    includePadding.right = includePointsData.padding.get(1);
                    includePadding.bottom = includePointsData.padding.get(2);
                    includePadding.left = includePointsData.padding.get(3);
                } else {
                    // a single value applies to all four sides
                    double singlePadding = includePointsData.padding.get(0);
                    includePadding.top = singlePadding;
                    includePadding.right = singlePadding;
                    includePadding.bottom = singlePadding;
                    includePadding.left = singlePadding;
                }
            }
            container.D.b(includePointsData.points, includePadding, false, container.w.s().command);
            // Success is sent only after container.D.b returns, so an exception thrown there
            // yields UNKNOWN_ERROR instead.
            callback.success();
        } catch (Throwable e) {
            callback.respond(BridgeResponse.UNKNOWN_ERROR);
            RVLogger.e("RVEmbedMapView", e);
        }
    }
}
