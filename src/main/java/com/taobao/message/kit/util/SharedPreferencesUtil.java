/*
 * Keeps every value in the one private preferences file "message_kit_sp" of the application Env
 * returns. Env.getApplication must therefore return one before any call. The static helpers and
 * the KVStoreProvider methods share that file, so a string written through either path is read
 * back by the other.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.message.kit.provider.KVStoreProvider;

/**
 * The message kit's own shared preferences, also usable as its {@link KVStoreProvider}.
 */
public class SharedPreferencesUtil implements KVStoreProvider {
    private static final String NAME = "message_kit_sp";

    private static SharedPreferences sp() {
        return Env.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void addStringSharedPreference(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        // A key never written reads as null, and a missing long below reads as 0.
        return sp().getString(key, null);
    }

    public static void addIntSharedPreference(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getIntSharedPreference(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static void addLongSharedPreference(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLongSharedPreference(String key) {
        return sp().getLong(key, 0L);
    }

    @Override
    public void addStringKV(String key, String value) {
        addStringSharedPreference(key, value);
    }

    @Override
    public String getStringKV(String key) {
        return getStringSharedPreference(key);
    }

    @Override
    public void removeKey(String key) {
        sp().edit().remove(key).apply();
    }
}
