/*
 * Opens app-private SharedPreferences files by tag through the global application context, with a
 * shortcut for getting an editor; each call fetches the preferences anew.
 */
package com.global.seller.center.foundation.session;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.ImSettingStore;
import app.context.AppContext2;

/**
 * Shared preference access facility.
 */
public class PrefsHelper extends ImSettingStore {

    public static SharedPreferences.Editor getEditor(String tag) {
        // Callers must still apply or commit the returned editor for changes to persist.
        return getPreferences(tag).edit();
    }

    public static SharedPreferences getPreferences(String tag) {
        return AppContext2.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

}
