package com.alibaba.ability;

import java.util.List;
import java.util.Map;

/** Stand-in for the container ability SDK SDK: MegaUtils, with what the app calls: typed reads from a params map. */
public class MegaUtils {
    public static String getStringValue(Map<String, ?> params, String key, String defaultValue) {
        Object value = params == null ? null : params.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static Boolean getBooleanValue(Map<String, ?> params, String key, Boolean defaultValue) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.valueOf(value.toString());
    }

    public static List<?> getListValue(Map<String, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value instanceof List ? (List<?>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapValue(Map<String, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
