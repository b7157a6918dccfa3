/*
 * Lazily opens the private "deviceevaluator" SharedPreferences from AppGlobals.application and
 * keeps a single shared Editor for it in static fields. AppGlobals.application must be set before
 * the first call. Each getter creates its object once and then returns the cached one.
 */
package device.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static SharedPreferences.Editor getEditor() {
        ensureEditor();
        return prefsEditor;
    }

    public static SharedPreferences getPrefs() {
        ensurePrefs();
        return prefs;
    }

    public static void ensureEditor() {
        if(prefsEditor == null) {
            ensurePrefs();
            prefsEditor = prefs.edit();
        }
    }

    public static void ensurePrefs() {
        if(prefs == null) {
            prefs = AppGlobals.application.getSharedPreferences("deviceevaluator", Context.MODE_PRIVATE);
        }
    }


}
