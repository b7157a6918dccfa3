/*
 * Reads and writes strings and longs in a private SharedPreferences file named cpx_prefs, opened
 * from the application context on each call. A missing string reads as null and a missing long as
 * 0, and writes use apply, so they are saved in the background.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext2;

/**
 * What the install attribution has stored: referrers seen, uploads done, ids made.
 */
public class CpxPrefs {

    public static final String NAME = "cpx_prefs";

    public static SharedPreferences prefs() {
        return AppContext2.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(String key) {
        return prefs().getString(key, null);
    }

    public static void putStringPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLongPref(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLongPref(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
