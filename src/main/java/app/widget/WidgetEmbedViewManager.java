/*
 * Bridge that accepts any action whose name contains "nbcomponent". It routes the action to the
 * delegate registered under the "element" value of the params' "data" object, and passes that data
 * object along.
 */
package app.widget;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;

public class WidgetEmbedViewManager extends AbstractWidgetBridge {
    static final String WIDGET_MODULE_NAME = "nbcomponent";

    @Override
    public Boolean canHandle(String action, JSONObject params) {
        return Boolean.valueOf(!TextUtils.isEmpty(action) && action.contains(WIDGET_MODULE_NAME));
    }

    @Override
    public void dispatch(String action, JSONObject params) {
        // Any exception during lookup or forwarding, such as a missing "data" object or null
        // params, is caught and only logged.
        try {
            JSONObject data = params.getJSONObject("data");
            String element = data.getString("element");
            TRWidgetRenderBridgeDelegate delegate = find(element);
            if (delegate != null) {
                // Forward only the last segment of the dotted action name
                String[] split = action.split("\\.");
                // For "x.nbcomponent.play" the delegate receives "play". An action made only of
                // dots splits into an empty array, and then the whole action is forwarded.
                String lastSegment = split.length > 0 ? split[split.length - 1] : action;
                delegate.sendToRender(lastSegment, data);
            }
        } catch (Exception e) {
            RVLogger.e("TRWidgetEmbedViewManager", e.getMessage());
        }
    }
}
