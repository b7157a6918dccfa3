package app.statusbar;

import android.os.Bundle;

/**
 * Reads the title bar's settings from a page's start Bundle.
 */
public class TitleBarUtils {

    public static String getString(Bundle bundle, String key) {
        return BundleUtils.getString(bundle, key, null);
    }
}
