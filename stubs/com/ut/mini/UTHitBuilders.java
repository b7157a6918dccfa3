// Stand-in for the user-tracking analytics SDK (no registry serves it): builders of hit records (a record is a map of fields).
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Hits are plain maps of fields: each builder fills event id, page and arguments, setters chain,
 * and build returns a copy that later setter calls leave unchanged.
 */
public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                fields.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                fields.putAll(properties);
            }
            return this;
        }

        public String getProperty(String key) {
            return fields.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            fields.put("EVENTID", "19999");
            fields.put("ARG1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            fields.put("PAGE", page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long duration) {
            fields.put("ARG3", String.valueOf(duration));
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String controlName) {
            this(null, controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            fields.put("EVENTID", "2101");
            fields.put("PAGE", pageName);
            fields.put("ARG1", (pageName == null ? "" : pageName + "_") + controlName);
        }
    }
}
