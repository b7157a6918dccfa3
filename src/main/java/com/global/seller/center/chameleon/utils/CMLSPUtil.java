/*
 * Reads and writes single values in private SharedPreferences files named from a fixed prefix plus
 * an optional group name and key. The typed getter or putter is chosen by the runtime type of the
 * value. Writes go through SPUtils.commit, which defers the commit to a background task when
 * called on the main thread, so a get right after such a put may still see the old value.
 */
package com.global.seller.center.chameleon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.context.AppContext2;

import java.util.Set;

public class CMLSPUtil {

    public static Object get(String spName, String key, String prefKey, Object defaultValue) {
        // The file name becomes prefix_spName_key.
        String sp = getSpName(spName, key);
        SharedPreferences sharedPreference = getSharedPreference(AppContext2.getApplication(), sp, Context.MODE_PRIVATE);
        // The default's type picks the getter. A null default or an unsupported type returns null
        // without reading, and a stored value of another type makes the typed getter throw a
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreference.getString(prefKey, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreference.getInt(prefKey, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreference.getBoolean(prefKey, (boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreference.getFloat(prefKey, (float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreference.getLong(prefKey, (long) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sharedPreference.getStringSet(prefKey, (Set<String>) defaultValue);
        }
        return null;
    }

    private static SharedPreferences getSharedPreference(Context context, String name, int mode) {
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, mode);
    }

    /**
     * Empty parts are skipped together with their underscore. For example, spName cfg and key u1
     * give the prefix followed by _cfg_u1, and when both are empty the name is just the prefix.
     */
    private static String getSpName(String spName, String key) {
        StringBuffer res = new StringBuffer();
        res.append("lazada_chameleon");
        if (!TextUtils.isEmpty(spName)) {
            res.append("_");
            res.append(spName);
        }
        if (!TextUtils.isEmpty(key)) {
            res.append("_");
            res.append(key);
        }
        return res.toString();
    }

    public static void put(String spName, String key, String prefKey, Object value) {
        String sp = getSpName(spName, key);
        SharedPreferences.Editor edit = getSharedPreference(AppContext2.getApplication(), sp, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(prefKey, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(prefKey, (int) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(prefKey, (boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(prefKey, (float) value);
        } else if (value instanceof Long) {
            edit.putLong(prefKey, (long) value);
        } else if (value instanceof Set) {
            edit.putStringSet(prefKey, (Set<String>) value);
        } else {
            // Other types are stored as their string form, so a null value is saved as the text
            // null.
            try {
                edit.putString(prefKey, String.valueOf(value));
            } catch (Exception e) {
            }
        }
        SPUtils.commit(edit);
    }
}
