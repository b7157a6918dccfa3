package util;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads a value from a JSON object that may be null, with the caller's default where the key is missing or
 * its value is of another kind.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        Object value = json == null ? null : json.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        Object value = json == null ? null : json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }
}
