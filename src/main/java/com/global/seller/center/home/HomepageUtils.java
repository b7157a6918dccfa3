package com.global.seller.center.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.global.seller.center.onboarding.api.IOnboardingService;

import hint.HintProxy;
import prefs.UserPreferences;
import service.ServiceLocator;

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

    /** Opens the to-do list (route "/fulltodo/todoactivity") for a result to the fragment. */
    public static void startTodoActivity(Fragment fragment, int requestCode) {
        Class<?> todoActivity = ServiceLocator.find("/fulltodo/todoactivity");
        if (todoActivity == null || fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getContext(), todoActivity), requestCode);
    }

    /**
     * For the countries on the new to-do flow: asks the onboarding service to show the seller's
     * pending registration tasks on the home page.
     */
    public static void showRegistrationSlice(Context context) {
        IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
        if (onboardingService != null && context != null) {
            onboardingService.requestTodoTask(context, "homepage", null);
        }
    }
}
