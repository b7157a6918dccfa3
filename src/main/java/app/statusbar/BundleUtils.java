package app.statusbar;

import android.os.Bundle;

/**
 * Typed reads from a page's start Bundle, where values may be stored as text.
 */
public class BundleUtils {

    public static boolean getBoolean(Bundle bundle, String key, boolean defValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) {
            return defValue;
        }
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }

    public static String getString(Bundle bundle, String key, String defValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defValue : value.toString();
    }
}
