/*
 * Keeps small strings, longs and booleans across launches in one private SharedPreferences file,
 * opened lazily from the application context and cached in a static field. Every getter returns
 * the caller's default for a missing key, and writes, remove included, go through apply, so they
 * take effect in memory at once and reach disk in the background.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext2;

/**
 * Small values kept across launches in the application's shared preferences ("garbero_kv").
 */
public final class KeyValueStore {

    private static final String NAME = "garbero_kv";

    /**
     * volatile lets the double-checked locking in prefs hand the opened instance to other threads
     * fully formed.
     */
    private static volatile SharedPreferences preferences;

    private KeyValueStore() {
    }

    /** Opens the store; the first read or write opens it too. */
    public static void init() {
        prefs();
    }

    private static SharedPreferences prefs() {
        // The unlocked first check skips the lock once the store is open; the second check, under
        // the lock, stops two threads from both opening it.
        if (preferences == null) {
            synchronized (KeyValueStore.class) {
                if (preferences == null) {
                    preferences = AppContext2.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
                }
            }
        }
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
