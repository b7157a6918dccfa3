/*
 * Maps one event JSON object to a PrefetchConfig, reading tuning values from its nested
 * "hw_param_switch" object and falling back to the default given to each opt call; without that
 * object the event is rejected with null.
 */
package eventconfig;

import android.text.TextUtils;

import org.json.JSONObject;

import app.prefetch2.PrefetchConfig;

import com.global.seller.center.middleware.kit.utils.NumberParser;

public class EventItemParser {

    public static PrefetchConfig parseEvent(JSONObject event) {
        if (event == null) {
            return null;
        }

        final JSONObject hwParamSwitch = event.optJSONObject("hw_param_switch");
        if (hwParamSwitch == null) {
            return null;
        }

        final PrefetchConfig config = new PrefetchConfig();
        config.name = event.optString("name");
        config.timeoutMs = event.optLong("id");
        config.enabled = hwParamSwitch.optInt("invalid", 1) == 1;
        config.concurrency = hwParamSwitch.optInt("batch", 1);
        config.maxPages = hwParamSwitch.optInt("batch_value", 10);
        config.intervalSeconds = hwParamSwitch.optInt("mingap", 5);

        final String ratio = hwParamSwitch.optString("ratio");
        if (!TextUtils.isEmpty(ratio)) {
            // A ratio of "3:50" sets retryCount 3 and maxSize 50, with 0 and 100 passed as parse
            // fallbacks; any other count of parts, such as "3", leaves both fields untouched.
            final String[] ratioList = ratio.split(":");
            if (ratioList != null && ratioList.length == 2) {
                config.retryCount = NumberParser.parseIntOrDefault(ratioList[0], 0);
                config.maxSize = NumberParser.parseIntOrDefault(ratioList[1], 100);
            }
        }

        return config;
    }
}
