package disguiser.mock.sdk.core.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads a parameter the tool was opened with: the intent's string extra, else the query parameter of
 * its data URI, else the default.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static String getStringParam(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        String value = intent.getStringExtra(key);
        if (value == null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                value = data.getQueryParameter(key);
            }
        }
        return value != null ? value : defaultValue;
    }

    public static String getParam(Intent intent, String key, String defaultValue) {
        return getStringParam(intent, key, defaultValue);
    }
}
