/*
 * All typed reads start from getString, which turns any non-null map value into text with
 * String.valueOf. The number and boolean readers then parse that trimmed text, so an Integer 5 and
 * a String " 5 " both read as 5. Any failure falls back to a default instead of throwing.
 */
package com.taobao.message.kit.util;

import java.util.Map;

/**
 * Typed reads from the string and object maps of the message models; a missing or unreadable value
 * gives the default (null, 0 or the one passed).
 */
public class ValueUtil {

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        // A null map or null key gives the default instead of throwing. A value that is present
        // always comes back as text, even when it is not a String.
        Object v = map == null || key == null ? null : map.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static int getInteger(Map<String, ?> map, String key) {
        return getInteger(map, key, 0);
    }

    public static int getInteger(Map<String, ?> map, String key, int defaultValue) {
        return getInteger(getString(map, key), defaultValue);
    }

    public static int getInteger(String value) {
        return getInteger(value, 0);
    }

    /**
     * Trims before parsing, so " 42 " gives 42. "4.2", "abc", and "3000000000" (beyond int range)
     * all throw NumberFormatException and give the default.
     */
    private static int getInteger(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Has no default parameter: a null or unparsable value gives 0.
     */
    public static long getLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getLong(Map<String, ?> map, String key) {
        return getLong(map, key, 0L);
    }

    /**
     * Parses the full long range, so a stored 3000000000L comes back intact where getInteger would
     * fall back.
     */
    public static long getLong(Map<String, ?> map, String key, long defaultValue) {
        String value = getString(map, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Accepts "true" and "false" in any case, plus "1" and "0". Anything else, such as "yes" or
     * "2", gives the default.
     */
    public static boolean getBoolean(Map<String, ?> map, String key, boolean defaultValue) {
        String value = getString(map, key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }
}
