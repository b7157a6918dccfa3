/*
 * Answers a Flutter method-channel call that carries tracking data. It reads the event, pageName,
 * spmUrl and controlName entries and the args map, converts every args value to a String, and
 * forwards a click or exposure event to AnalyticsTracker. Each call that returns normally replies
 * with an empty map.
 */
package app.flutter.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.global.seller.center.flutter.plugin.IFlutterHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class FlutterTrackHandler implements IFlutterHandler {
    @Override
    public void handle(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // This is an unchecked cast, so arguments that are not a Map throw ClassCastException
        // here.
        Map<String, Object> map = (Map<String, Object>) call.arguments;
        if (map == null || map.isEmpty()) {
            // Even with nothing to track, the call still gets a success reply.
            result.success(new HashMap<>());
            return;
        }
        // String.valueOf turns a missing key into "null", but a missing spmUrl stays null.
        // A null or empty spmUrl uses sendEventWithProperties for clicks.
        String event = String.valueOf(map.get("event"));
        String pageUrl = String.valueOf(map.get("pageName"));
        String spmUrl = map.get("spmUrl") == null ? null : String.valueOf(map.get("spmUrl"));
        String argName = String.valueOf(map.get("controlName"));
        Map<String, Object> trackArgs = (Map<String, Object>) map.get("args");
        Map<String, String> args = new HashMap<>();
        if (trackArgs != null && !trackArgs.isEmpty()) {
            for (String k : trackArgs.keySet()) {
                // A null value becomes the text "null".
                args.put(k, String.valueOf(trackArgs.get(k)));
            }
        }
        // Any event other than "click" or "exposure" sends nothing but is still answered with
        // success.
        if ("click".equals(event)) {
            if (TextUtils.isEmpty(spmUrl)) {
                AnalyticsTracker.sendEventWithProperties(pageUrl, argName, args);
            } else {
                AnalyticsTracker.sendControlEvent(pageUrl, spmUrl, argName, args);
            }
        } else if ("exposure".equals(event)) {
            AnalyticsTracker.sendExposureEventWithProperties(pageUrl, argName, args);
        }

        result.success(new HashMap<>());
    }
}
