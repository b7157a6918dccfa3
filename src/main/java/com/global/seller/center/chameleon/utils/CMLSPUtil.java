package com.global.seller.center.chameleon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.context.AppContext2;

import java.util.Set;

public class CMLSPUtil {

    /**
     * The type of the default value picks the getter. A null default, or an unsupported type,
     * returns null without reading.
     */
    public static Object get(String spName, String key, String sign, Object sign1) {
        // Arguments are passed swapped relative to getSpName's parameter names. The file name
        // becomes prefix_spName_key.
        String sp = getSpName(spName, key);
        SharedPreferences sharedPreference = getSharedPreference(AppContext2.getApplication(), sp, Context.MODE_PRIVATE);
        if (sign1 instanceof String) {
            return sharedPreference.getString(sign, (String) sign1);
        } else if (sign1 instanceof Integer) {
            return sharedPreference.getInt(sign, (int) sign1);
        } else if (sign1 instanceof Boolean) {
            return sharedPreference.getBoolean(sign, (boolean) sign1);
        } else if (sign1 instanceof Float) {
            return sharedPreference.getFloat(sign, (float) sign1);
        } else if (sign1 instanceof Long) {
            return sharedPreference.getLong(sign, (long) sign1);
        } else if (sign1 instanceof Set) {
            return sharedPreference.getStringSet(sign, (Set<String>) sign1);
        }
        return null;
    }

    private static SharedPreferences getSharedPreference(Context context, String name, int mode) {
        // getSpName always returns at least its fixed prefix, so the callers here never reach the
        // default preferences.
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(name, mode);
    }

    private static String getSpName(String key, String spName) {
        StringBuffer res = new StringBuffer();
        res.append("lazada_chameleon");
        if (!TextUtils.isEmpty(key)) {
            res.append("_");
            res.append(key);
        }
        if (!TextUtils.isEmpty(spName)) {
            res.append("_");
            res.append(spName);
        }
        return res.toString();
    }

    /**
     * The file name is built the same way as in get, so a value written here is read back with the
     * same spName/key pair.
     */
    public static void put(String spName, String key, String sign, Object sign1) {
        String sp = getSpName(spName, key);
        SharedPreferences.Editor edit = getSharedPreference(AppContext2.getApplication(), sp, Context.MODE_PRIVATE).edit();
        if (sign1 instanceof String) {
            edit.putString(sign, (String) sign1);
        } else if (sign1 instanceof Integer) {
            edit.putInt(sign, (int) sign1);
        } else if (sign1 instanceof Boolean) {
            edit.putBoolean(sign, (boolean) sign1);
        } else if (sign1 instanceof Float) {
            edit.putFloat(sign, (float) sign1);
        } else if (sign1 instanceof Long) {
            edit.putLong(sign, (long) sign1);
        } else if (sign1 instanceof Set) {
            edit.putStringSet(sign, (Set<String>) sign1);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so null is
            // stored as "null". Reading it back then needs a String default.
            try {
                edit.putString(sign, String.valueOf(sign1));
            } catch (Exception e) {
            }
        }
        // Commit runs off the main thread when called from it, so the value may not be on disk
        // when put returns.
        SPUtils.commit(edit);
    }
}
