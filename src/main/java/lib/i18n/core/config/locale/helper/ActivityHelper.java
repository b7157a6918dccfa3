package lib.i18n.core.config.locale.helper;

import android.app.Activity;

import com.zalnotra.android.i18n.I18NMgt;

/**
 * Puts the app's chosen country and language on a screen's resources.
 */
public class ActivityHelper {

    public static void adjust(Activity activity) {
        I18NMgt.getInstance(activity).setLocale(activity);
    }
}
