/*
 * Sends two authorization behavior events through the RVMonitor obtained from RVProxy: one when
 * authorization is requested and one when settings are opened. Both methods build the same payload
 * shape. It has the fixed eventId 2101 and pageName, an arg1 that names the event, and an args
 * JSON object holding the mini app id (and, for authorization, the auth type). Any exception while
 * building or sending is caught and only logged at debug level, so tracking never interrupts the
 * caller.
 */
package app.permission3;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AuthTrackUtils {

    public static void trackGetAuthorize(App app, String authType) {
        try {
            HashMap<String, Object> utControlRows = new HashMap<>();
            Map<String, Object> utKvs = new HashMap<>();
            utKvs.put("eventId", "2101");
            utKvs.put("pageName", "TRVTbApiPage");
            utKvs.put("arg1", "TRVAuthorize");
            JSONObject args = new JSONObject();
            Map<String, String> utKvMap = new HashMap<>();
            utKvMap.put("auth_type", authType);
            utKvMap.put("miniapp_id", app.getAppId());
            // The map is serialized to a JSON string, so the receiver sees a string under
            // utparam-cnt rather than a nested object.
            args.put("utparam-cnt", JSON.toJSONString(utKvMap));
            utKvs.put("args", args);
            RVProxy.get(RVMonitor.class).behavior(app.getActivePage(),"customAdvance", utControlRows, utKvs, null);
        } catch (Exception e) {
            // A null app or a failing monitor lookup ends up here; the event is dropped with only
            // a debug log.
            RVLogger.d("TalrenorPermission:AuthTrackUtils", "埋点:trackGetAuthorize异常");
        }
    }

    public static void trackOpenSetting(App app) {
        try {
            HashMap<String, Object> utControlRows = new HashMap<>();
            Map<String, Object> utKvs = new HashMap<>();
            utKvs.put("eventId", "2101");
            utKvs.put("pageName", "TRVTbApiPage");
            utKvs.put("arg1", "TRVOpenSetting");
            JSONObject args = new JSONObject();
            Map<String, String> utKvMap = new HashMap<>();
            utKvMap.put("miniapp_id", app.getAppId());
            args.put("utparam-cnt", JSON.toJSONString(utKvMap));
            utKvs.put("args", args);
            RVProxy.get(RVMonitor.class).behavior(app.getActivePage(),"customAdvance", utControlRows, utKvs, null);
        } catch (Exception e) {
            RVLogger.d("TalrenorPermission:AuthTrackUtils", "埋点:trackOpenSetting");
        }
    }

}
