/*
 * Turns a JSON config string into a ResourceManifest. The top-level "version" becomes lastUpdated.
 * Each object in the "events" array is parsed by EventItemParser, stored under its name, and its
 * name is appended to a group list keyed by EventGroupKeys.keyFor. Empty or malformed input yields
 * null rather than an empty manifest.
 */
package eventconfig;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefetch2.PrefetchConfig;
import app.prefetch2.ResourceManifest;

import eventutil.EventGroupKeys;

public class EventConfigParser {

    public static ResourceManifest parseEvents(String configJsonStr) {
        if (TextUtils.isEmpty(configJsonStr)) {
            return null;
        }

        JSONObject configJson = null;
        try {
            configJson = new JSONObject(configJsonStr);
        } catch (JSONException e) {
            return null;
        }

        final ResourceManifest manifest = new ResourceManifest();
        // optLong yields 0 when "version" is missing or not numeric.
        manifest.lastUpdated = configJson.optLong("version");
        final JSONArray events = configJson.optJSONArray("events");
        if (events != null && events.length() != 0) {
            for (int i = 0; i < events.length(); i++) {
                final JSONObject eventJson = events.optJSONObject(i);
                if (eventJson == null) continue;

                final PrefetchConfig eventInfo = EventItemParser.parseEvent(eventJson);
                // Unparseable or unnamed events are skipped; a repeated name replaces the earlier
                // entry but is added to its group list again.
                if (eventInfo == null || TextUtils.isEmpty(eventInfo.name)) continue;
                manifest.entries.put(eventInfo.name, eventInfo);

                // add dependency info
                final String key = EventGroupKeys.keyFor(eventInfo.name);
                List<String> actions = manifest.dependencies.get(key);
                if (actions == null) {
                    actions = new ArrayList<>();
                    manifest.dependencies.put(key, actions);
                }
                actions.add(eventInfo.name);
            }
        }

        return manifest;
    }
}
