/*
 * Reads and writes mini-app settings under one store name. Reads and clearing go straight to the
 * private SharedPreferences file of that name; writes are passed to ImSettingStore.put with the
 * same name.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.ImSettingStore;

public class MiniAppPreferences {
    private static final String PRE_DATA_MINIAPP = "share_date_miniapp";
    /**
     * The runtime type of defValue picks the typed getter: for example, 5 selects getInt. A Double
     * or any other unlisted type returns null, and a null defValue throws.
     */
    public static Object getPreference(Context context, String key, Object defValue) {
        String typeName = defValue.getClass().getSimpleName();
        SharedPreferences shared = context.getSharedPreferences(PRE_DATA_MINIAPP, Context.MODE_PRIVATE);
        if ("String".equals(typeName)) {
            return shared.getString(key, (String) defValue);
        } else if ("Integer".equals(typeName)) {
            return shared.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(typeName)) {
            return shared.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(typeName)) {
            return shared.getFloat(key, (Float) defValue);
        } else if ("Long".equals(typeName)) {
            return shared.getLong(key, (Long) defValue);
        }
        return null;
    }

    public static void clearPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_DATA_MINIAPP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static void putPreference(Context context, String key, Object object) {
        ImSettingStore.put(PRE_DATA_MINIAPP,key,object);
    }
}
