/*
 * Keeps one shared ActivityTracker with two independent weak-reference records: an ordered list of
 * pushed activities, and a single current activity. push appends and then prunes cleared,
 * finishing or destroyed entries; remove prunes the same way and also drops every entry for the
 * given activity. setCurrentActivity and clearCurrentActivity only change the current-activity
 * slot, and each ends by logging the list. Because the references are weak, the tracker never
 * keeps an activity alive.
 */
package app.util;

import android.app.Activity;

import com.global.seller.center.middleware.log.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityTracker {
    public static class Holder {
        public static ActivityTracker instance = new ActivityTracker();
        public static ActivityTracker get() { return instance; }
    }
    public static ActivityTracker getInstance() { return Holder.get(); }
    public ActivityTracker() { this.activities = new ArrayList(8); }
    
    public ArrayList<WeakReference<Activity>> activities;
    public WeakReference<Activity> currentActivity;
    // Drops cleared, finishing or destroyed entries as well as the given activity.
    public final void clearFinished(Activity top) {
        // Removing an entry shifts later entries left, so i is stepped back to recheck the same
        // slot. With [finished A, B], A is removed at 0, i returns to 0 and B is checked next.
        for (int i = 0; i < activities.size(); ++i) {
            WeakReference<Activity> activityRef =  activities.get(i);
            if (activityRef == null) {
                activities.remove(i);
                --i;
            } else if (activityRef.get() == null) {
                activities.remove(i);
                --i;
            } else if (activityRef.get().isFinishing()
                    || activityRef.get().isDestroyed()
                    || activityRef.get() == top) {
                activities.remove(i);
                --i;
            }
        }
    }
    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }
    public final void logStack() {
        StringBuilder stack = new StringBuilder("activity task: ");
        for (int i = 0; i < activities.size(); ++i) {
            WeakReference<Activity> activityRef =  activities.get(i);
            Activity activity = null;
            if (activityRef == null) {
                continue;
            } else if (activityRef.get() == null) {
                continue;
            } else {
                activity = activityRef.get();
            }
            if (activity != null) {
                String name = activity.getClass().getSimpleName();
                stack.append(" -> ").append(name);
            }
        }
        LogHelper.warn("pageTrack", stack.toString());
    }
    public void push(Activity activity) {
        activities.add(new WeakReference(activity));
        // With null as top, no live activity matches it, so only dead, finishing or destroyed
        // entries are dropped.
        clearFinished(null);
    }
    public void remove(Activity activity) {
        clearFinished(activity);
    }
    public void setCurrentActivity(Activity context) {
        currentActivity = new WeakReference<>(context);
        logStack();
    }
    public void clearCurrentActivity(Activity context) {
        if (currentActivity != null) {
            if (currentActivity.get() != null) {
                // The check is by identity. If B was set after A, a late clear with A leaves B in
                // place.
                if (currentActivity.get() == context) {
                    currentActivity = null;
                }
            }
        }
        logStack();
    }
}
