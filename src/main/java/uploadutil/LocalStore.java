package uploadutil;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext2;

/** Values the file upload keeps across runs (its rate-limit deadlines), in the app's preferences. */
public class LocalStore {

    private static final String NAME = "telvilix_local_store";

    private static SharedPreferences prefs() {
        return AppContext2.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
