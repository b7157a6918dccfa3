package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: JSONUtils, null-safe reads and conversions of JSON. */
public class JSONUtils {
    public static boolean contains(JSONObject object, String key) {
        return object != null && object.containsKey(key);
    }

    public static String getString(JSONObject object, String key) {
        return getString(object, key, null);
    }

    public static String getString(JSONObject object, String key, String defaultValue) {
        Object value = object == null ? null : object.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static int getInt(JSONObject object, String key) {
        return getInt(object, key, 0);
    }

    public static int getInt(JSONObject object, String key, int defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
        Object value = object == null ? null : object.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed != null ? parsed : defaultValue;
        }
        return defaultValue;
    }

    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Copies the object's entries into the map (a new map when null) and returns it. */
    public static Map jsonToMap(JSONObject object, Map map) {
        Map out = map != null ? map : new java.util.HashMap<String, Object>();
        if (object != null) {
            out.putAll(object);
        }
        return out;
    }

    public static Bundle toBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        if (object == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(entry.getKey(), toBundle((JSONObject) value));
            } else if (value != null) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] out = new String[array.size()];
        for (int i = 0; i < out.length; i++) {
            Object value = array.get(i);
            out[i] = value == null ? null : String.valueOf(value);
        }
        return out;
    }
}
