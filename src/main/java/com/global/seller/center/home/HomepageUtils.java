package com.global.seller.center.home;

import android.content.Context;

import hint.HintProxy;
import prefs.UserPreferences;

/**
 * Home-page helpers the home module shares.
 */
public class HomepageUtils {

    /** Shows the tools tab's red dot until the tab has been opened once (it then marks it read). */
    public static void checkNewHomeTools() {
        if (!UserPreferences.getInstance().getBoolean("home_tools_read", false)) {
            HintProxy.getInstance().setHintVisible("fragment_toos", true);
        }
    }

    /**
     * Setup of the new to-do flow, for the countries the home page lists for it: their to-do list
     * is the home page's "ssu" widget, which loads itself, so nothing more is set up here.
     */
    public static void initNewTodo(Context context) {
    }
}
