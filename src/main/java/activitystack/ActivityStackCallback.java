/*
 * Records activity class names as lifecycle callbacks arrive: each create appends a name and each
 * destroy removes one, and the whole list is logged after every change. The other callbacks do
 * nothing.
 */
package activitystack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.global.seller.center.middleware.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the open activities, oldest first, and logs the stack as it changes.
 */
public class ActivityStackCallback implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "ActivityStack";

    /**
     * Holds class names, not instances, so two open activities of the same class give two equal
     * entries, and a destroy removes the first match, which may not be the one destroyed.
     */
    public final List<String> stack = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity.getClass().getName());
        LogHelper.debug(TAG, "open: " + stack);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity.getClass().getName());
        LogHelper.debug(TAG, "open: " + stack);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
