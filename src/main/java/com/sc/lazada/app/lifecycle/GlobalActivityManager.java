/*
 * Tracks activities app-wide as the Application's lifecycle callback: it keeps the live
 * activities, the currently resumed one, and a count of started activities. When that count goes
 * from 0 to 1 or from 1 to 0, it broadcasts a foreground or background action on the local
 * broadcast bus. Each callback first skips activities whose class is excluded (SplashActivity by
 * default) and then forwards the event to every registered listener, newest first. Only the
 * listener list is guarded by a lock; the activity list and the counter are updated without it.
 */
package com.sc.lazada.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.middleware.log.LogHelper;
import com.sc.lazada.app.activity.ad.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

public class GlobalActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Extra listeners that receive every non-excluded lifecycle event; access is synchronized on
     * this list itself.
     */
    public final List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
    /**
     * Activities of these classes or their subclasses are left out of tracking, counting and
     * forwarding.
     */
    public final List<Class<? extends Activity>> excludedActivityClasses = new ArrayList<>();
    /**
     * Added in onActivityCreated and removed in onActivityDestroyed; excluded activities never
     * appear here.
     */
    public final List<Activity> createdActivities = new ArrayList<>();
    public Activity currentActivity;
    /**
     * Count of tracked activities that are started but not yet stopped. Example: A starts (1,
     * foreground broadcast), B starts (2), A stops (1), B stops (0, background broadcast).
     */
    public int startedCount;

    public static final class GlobalActivityManagerHolder {
        public static final GlobalActivityManager INSTANCE = new GlobalActivityManager();

        public static GlobalActivityManager getInstance() {
            return INSTANCE;
        }
    }

    public static GlobalActivityManager getInstance() {
        return GlobalActivityManagerHolder.getInstance();
    }

    public List<Activity> getCreatedActivities() {
        // Returns a copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(this.createdActivities);
    }


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public GlobalActivityManager() {
        // SplashActivity does not count toward foreground state, does not appear in the list and
        // is not forwarded.
        excludedActivityClasses.add(SplashActivity.class);
    }

    public final boolean isExcluded(Activity activity) {
        if (!excludedActivityClasses.isEmpty()) {
            for (Class<? extends Activity> clazz : excludedActivityClasses) {
                // isInstance matches subclasses as well as the exact class.
                if (clazz.isInstance(activity)) {
                    return true;
                }
            }
        }
        return false;

    }

    public void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (callbacks == null)
            return;

        synchronized (lifecycleCallbacks) {
            // Duplicates are rejected, so each listener receives each event once.
            if (!lifecycleCallbacks.contains(callbacks)) {
                lifecycleCallbacks.add(callbacks);
            }
        }
    }

    public void unregisterCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (callbacks == null)
            return;

        synchronized (lifecycleCallbacks) {
            int index = lifecycleCallbacks.indexOf(callbacks);
            if (index >= 0) {
                // Since registration rejects duplicates, at most one equal entry exists to remove.
                lifecycleCallbacks.remove(callbacks);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityCreated: " + getActivityName(activity));
        this.createdActivities.add(activity);
        synchronized (this.lifecycleCallbacks) {
            // Walking backward by index calls the most recently registered listener first. Because
            // the lock is reentrant, a listener can unregister itself during its callback without
            // disturbing the rest of the loop.
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityCreated(activity, bundle);
            }
        }


    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityStarted: " + getActivityName(activity));

        this.startedCount += 1;
        // Only the 0-to-1 transition broadcasts, and ForegroundTaskManager's receiver turns that
        // broadcast into a permission reload.
        if (this.startedCount == 1) {
            notifyForeground(activity);
        }

        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityStarted(activity);
            }

        }

    }


    @Override
    public void onActivityResumed(Activity activity) {
        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityResumed: " + getActivityName(activity));
        // Holds the last resumed tracked activity and mirrors it into AppContext2.
        this.currentActivity = activity;

        AppContext2.setCurrentActivity(activity);

        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityResumed(activity);
            }

        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityPaused: " + activity);

        // Cleared only when the paused activity is the current one, so pausing any other activity
        // leaves the current reference in place.
        if (this.currentActivity == activity) {
            AppContext2.setCurrentActivity(null);

            this.currentActivity = null;
        }


        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityPaused(activity);
            }

        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityStopped: " + getActivityName(activity));

        this.startedCount -= 1;
        // Zero means no tracked activity is started, so the background action is broadcast once.
        if (this.startedCount == 0) {
            notifyBackground(activity);
        }

        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityStopped(activity);
            }

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivitySaveInstanceState: " + getActivityName(activity));

        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivitySaveInstanceState(activity, bundle);
            }

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        if (isExcluded(activity))
            return;

        LogHelper.warn("GlobalActivityManager", "onActivityDestroyed: " + getActivityName(activity));

        // Removed before listeners run, so they already see the list without this activity.
        this.createdActivities.remove(activity);
        synchronized (this.lifecycleCallbacks) {
            for (int i = this.lifecycleCallbacks.size() - 1; i >= 0; i--) {
                this.lifecycleCallbacks.get(i).onActivityDestroyed(activity);
            }

        }
    }

    /**
     * The activity serves only as the context for LocalBroadcastManager; receivers registered
     * through ForegroundTaskManager.register get this action.
     */
    public final void notifyForeground(Activity activity) {
        LogHelper.warn("GlobalActivityManager", "notifyForeground: " + getActivityName(activity));

        Intent intent = new Intent();
        intent.setAction("APP_FROM_BACKGROUND_TO_FOREGROUND");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    public final void notifyBackground(Activity activity) {
        LogHelper.warn("GlobalActivityManager", "notifyBackgrounnd: " + getActivityName(activity));

        Intent intent = new Intent();
        intent.setAction("APP_FROM_FOREGROUND_TO_BACKGROUND");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Simple class name, used only for the log lines.
     */
    public static String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

}
