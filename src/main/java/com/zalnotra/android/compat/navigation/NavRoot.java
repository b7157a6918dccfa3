package com.zalnotra.android.compat.navigation;

import android.app.Activity;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import app.util.ActivityTracker;

/**
 * The task's root: the oldest activity the app still tracks that is not finishing, or null when
 * there is none.
 */
public class NavRoot {
    public static ContextWrapper getRootActivity() {
        for (WeakReference<Activity> ref : ActivityTracker.getInstance().activities) {
            Activity activity = ref == null ? null : ref.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
