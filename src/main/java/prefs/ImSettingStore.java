/*
 * Keeps small settings per scene, each scene being a private SharedPreferences file of that name
 * opened through the app-wide context. Reads fall back to "", 0 or the given default when a key
 * was never stored, and every write goes through apply.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext2;

/**
 * Small settings kept per scene: each scene is its own private preferences file. A text that was
 * never stored reads as "".
 */
public class ImSettingStore {

    public static SharedPreferences scene(String scene) {
        // The file is looked up again on each call; Android caches SharedPreferences per name, so
        // calls with the same scene share one instance.
        return AppContext2.getContext().getSharedPreferences(scene, Context.MODE_PRIVATE);
    }

    public static String getString(String scene, String key) {
        return scene(scene).getString(key, "");
    }

    public static long getLong(String scene, String key) {
        // Reading a key that was stored under another type throws ClassCastException, so a value
        // stored with put as an Integer must be read with getInt.
        return scene(scene).getLong(key, 0L);
    }

    public static int getInt(String scene, String key) {
        return scene(scene).getInt(key, 0);
    }

    public static boolean getBoolean(String scene, String key, boolean defaultValue) {
        return scene(scene).getBoolean(key, defaultValue);
    }

    public static void putString(String scene, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right afterwards already sees the value.
        scene(scene).edit().putString(key, value).apply();
    }

    public static void putLong(String scene, String key, long value) {
        scene(scene).edit().putLong(key, value).apply();
    }

    public static void putBoolean(String scene, String key, boolean value) {
        scene(scene).edit().putBoolean(key, value).apply();
    }

    /** Stores a String, Long, Integer or Boolean under its own type; anything else as its text. */
    public static void put(String scene, String key, Object value) {
        SharedPreferences.Editor editor = scene(scene).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as text, e.g. a Double 1.5 becomes "1.5"; a null value
            // removes the key, as SharedPreferences treats a null string.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String scene, String key) {
        scene(scene).edit().remove(key).apply();
    }
}
