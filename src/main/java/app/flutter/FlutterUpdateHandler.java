/*
 * Turns a Flutter method call into a local event bus post picked by its type, then replies
 * success.
 */
package app.flutter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.flutter.plugin.IFlutterHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import app.event2.LocalEventBus;

public class FlutterUpdateHandler implements IFlutterHandler {

    @Override
    public void handle(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Map params = (Map) call.arguments();
        String type = (String) params.get("type");
        JSONObject extra = null;

        // An args entry that is not a map is ignored, which leaves extra null.
        if (params.containsKey("args") && params.get("args") instanceof Map) {
            Map map = ((Map<?, ?>) params.get("args"));
            extra = new JSONObject();
            extra.putAll(map);
        }

        if("update_avatar".equals(type)){
            // Posts code 29 with no payload; any args built above go unused on this path.
            LocalEventBus.getInstance().postEvent(29);
        }else if(TextUtils.equals("update_lisa_setting",type)){
            LocalEventBus.getInstance().postEventWithJson(39, extra);
        }
        // Replies success even for an unknown type, which posts nothing.
        result.success(null);
    }

}
