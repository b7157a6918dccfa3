/*
 * Reads and writes string values in one private SharedPreferences file with a fixed name; it is
 * used here to persist the message setting JSON.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageSettingPreference {
    private static final String PreferenceName = "laz_message_default";

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public static void putString(Context context, String key, String valule) {
        SharedPreferences preferences = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, valule);
        // apply updates the in-memory preferences immediately and writes to disk in the
        // background, so a read right after this call already sees the new value.
        editor.apply();
    }
}
