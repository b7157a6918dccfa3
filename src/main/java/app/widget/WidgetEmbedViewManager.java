package app.widget;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;

public class WidgetEmbedViewManager extends AbstractWidgetBridge {
    static final String WIDGET_MODULE_NAME = "nbcomponent";

    @Override
    public Boolean canHandle(String str, JSONObject jSONObject) {
        // Matches "nbcomponent" anywhere in the name, not only as a prefix. A null or empty name
        // is rejected.
        return Boolean.valueOf(!TextUtils.isEmpty(str) && str.contains(WIDGET_MODULE_NAME));
    }

    @Override
    public void dispatch(String str, JSONObject jSONObject) {
        // A missing "data" object or "element" key ends in an exception that is only logged. In
        // that case nothing is sent.
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            String string = jSONObject2.getString("element");
            TRWidgetRenderBridgeDelegate find = find(string);
            if (find != null) {
                // Forward only the last segment of the dotted action name
                String[] split = str.split("\\.");
                // For example, "x.nbcomponent.play" forwards "play". A name made only of dots
                // splits into nothing, so it is forwarded whole.
                String str2 = split.length > 0 ? split[split.length - 1] : str;
                find.sendToRender(str2, jSONObject2);
            }
        } catch (Exception e) {
            RVLogger.e("TRWidgetEmbedViewManager", e.getMessage());
        }
    }
}
