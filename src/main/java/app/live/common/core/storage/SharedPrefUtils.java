package app.live.common.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The live module's own preferences (which tips were already shown…), one file for the app.
 */
public class SharedPrefUtils {

    private static final String NAME = "laz_live_settings";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
