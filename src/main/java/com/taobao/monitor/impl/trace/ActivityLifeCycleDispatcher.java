/*
 * Declares the listener contract for activity lifecycle steps on top of AbsDispatcher.
 * AbsDispatcher stores the listeners without duplicates and calls each one through callListeners.
 * Every callback gets the activity and a timestamp, and onActivityCreated also gets a data map.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;

import java.util.Map;

/**
 * Hands the activities' lifecycle, with the time of each step, to its listeners.
 */
public class ActivityLifeCycleDispatcher extends AbsDispatcher<ActivityLifeCycleDispatcher.IActivityLifeCycle> {

    public interface IActivityLifeCycle {
        void onActivityCreated(Activity activity, Map<String, Object> data, long timeStamp);

        void onActivityStarted(Activity activity, long timeStamp);

        void onActivityResumed(Activity activity, long timeStamp);

        void onActivityPaused(Activity activity, long timeStamp);

        void onActivityStopped(Activity activity, long timeStamp);

        void onActivityDestroyed(Activity activity, long timeStamp);
    }
}
