package lib.seller.core.common.middleware.kit;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app draws its screens in the light theme only (its resources have no night variants).
 */
public class ThemeInitializer {

    public static void init(Context context) {
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
