package app.context.split.install.compat.helper;

import android.app.Activity;

/**
 * Makes split-installed feature code reachable from an activity. This app ships as one package
 * with no feature splits, so there is nothing to attach.
 */
public class ActivityHelper {
    public static void attach(Activity activity) {
    }
}
