/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * with helpers that test a property for "true" or for an expected string. Both getters swallow
 * every exception, so a failed lookup quietly yields the initial value or the caller's default.
 */
package app.util3;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Get system properties.
 */
public class SystemPropertyUtils {
    public static boolean isSystemPropertyTrue(String key, String defaultValue) {
        String value = getSystemPropertyWithDefault(key, defaultValue);
        // Only the exact string "true" gives true; "false", any other text and a failed lookup all
        // give false.
        if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        }

        return false;
    }

    /**
     * get system property
     *
     * @param key: the key to fetch，SystemProperty
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class);
            value = (String) getMethod.invoke(clazz, key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * fetch the system property default
     *
     * @param key: key
     * @param def: default value
     */
    public static String getSystemPropertyWithDefault(String key, String def) {
        String value = def;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{String.class,
                    String.class});
            // The two-argument get returns def when the property is unset, and def is also kept
            // when the reflective call fails.
            value = (String) getMethod.invoke(clazz, new Object[]{key, def});
        } catch (Exception e) {

        }
        return value;
    }

    public static boolean isSystemPropertyEqual(String key, String expected) {
        String value = getSystemProperty(key);
        // TextUtils.equals treats two nulls as equal and otherwise compares contents.
        return TextUtils.equals(value, expected);
    }
}
