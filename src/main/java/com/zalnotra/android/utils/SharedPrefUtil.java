/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed getters
 * and setters for strings, ints, longs and booleans, plus removal of a key. Every write uses its
 * own editor and apply(), so the new value is in memory at once and reaches disk in the
 * background. A read right after a put therefore sees the new value.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file.
 */
public class SharedPrefUtil {

    private final SharedPreferences preferences;

    public SharedPrefUtil(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as null.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use the two-argument form when the two
     * must be told apart.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removing an absent key does no harm; the next getter returns its default.
     */
    public void clearValue(String key) {
        preferences.edit().remove(key).apply();
    }
}
