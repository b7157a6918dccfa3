/*
 * Tracks the app's activities through Application activity lifecycle callbacks registered by init,
 * keeping weak references to created and resumed activities and a counter of started activities.
 * The counter drives foreground and background notifications: the first start after the count
 * reaches zero fires a foreground switch, and a stop that brings it back to zero fires a
 * background switch unless doAppExit has set the exit flag. Once that flag is set and no created
 * activity is tracked any more, a destroy callback sends an app-exit notification. Lifecycle and
 * back-press listeners live in lists locked on themselves, and each dispatch loops over a copy
 * taken under the lock, so listeners may add or remove themselves during a callback.
 */
package com.zalnotra.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LifecycleManager {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance hands other
     * threads a fully constructed instance.
     */
    private static volatile LifecycleManager sLazLifecycleManager;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; a value above zero is
     * what isAppForeground reports as foreground.
     */
    private int foregroundCount = 0;
    /**
     * Set by doAppExit and cleared by the next activity start; while set, reaching zero started
     * activities reports no background switch, and destroying the last tracked activity reports an
     * app exit.
     */
    private boolean appExit = false;
    /**
     * Lifecycle callbacks in notification order; every access in this class synchronizes on the
     * list itself.
     */
    private List<ILifecycleCallback> mCallbacks = new ArrayList<>();
    /**
     * Back-press listeners in query order; the first one that returns true ends the loop in
     * isBackPressedIntercept, so entries at the head take priority.
     */
    private List<IBackPressedListener> mIBackPressedListeners = new ArrayList<>();

    /**
     * Bound to the main looper so addLifecycleListener can deliver a foreground notification on
     * the main thread when it is called from another thread.
     */
    private Handler mHandler;
    /**
     * 已创建的Activity集合，activity被destroy时从集合中移除
     */
    private List<WeakReference<Activity>> mActivityTasks = new ArrayList<WeakReference<Activity>>();

    /**
     * 已激活（resumed）的Activity集合，activity被pause时从集合中移除
     */
    private List<WeakReference<Activity>> mResumedActivityTasks = new ArrayList<WeakReference<Activity>>();

    /**
     * 获取当前已启动的Activity实例
     */
    public List<Activity> getActivityTasks() {

        // Loops over a copy and skips references whose activity was already garbage collected, so
        // the caller gets a new list holding only live activities.
        List<WeakReference<Activity>> tasks = new ArrayList<WeakReference<Activity>>(mActivityTasks);
        List<Activity> activityList = new ArrayList<>();

        for (WeakReference<Activity> weakReferenceActivity: tasks) {
            if (weakReferenceActivity != null) {
                Activity activity = weakReferenceActivity.get();
                if (activity != null) {
                    activityList.add(activity);
                }
            }
        }

        return activityList;
    }


    /**
     * 获取当前已激活的Activity实例
     */
    public List<Activity> getResumedActivityTasks() {

        // Same copy-and-filter steps as getActivityTasks, applied to the resumed list.
        List<WeakReference<Activity>> tasks = new ArrayList<WeakReference<Activity>>(mResumedActivityTasks);
        List<Activity> activityList = new ArrayList<>();

        for (WeakReference<Activity> weakReferenceActivity: tasks) {
            if (weakReferenceActivity != null) {
                Activity activity = weakReferenceActivity.get();
                if (activity != null) {
                    activityList.add(activity);
                }
            }
        }

        return activityList;
    }

    private LifecycleManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static LifecycleManager getInstance() {
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (sLazLifecycleManager == null) {
            synchronized (LifecycleManager.class) {
                if (sLazLifecycleManager == null) {
                    sLazLifecycleManager = new LifecycleManager();
                }
            }
        }

        return sLazLifecycleManager;
    }

    public void init(Application application) {
        // Nothing is tracked until this runs, so activities created or started earlier are missing
        // from the lists and from foregroundCount.
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacksImpl);
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacksImpl = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each creation appends a new weak reference; the entry leaves the list only in
            // onActivityDestroyed.
            mActivityTasks.add(new WeakReference<Activity>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A new start cancels a pending exit request made through doAppExit.
            appExit = false;
            // Post-increment compares the old count: going from 0 to 1 fires the foreground
            // switch, while going from 1 to 2 fires nothing.
            if (foregroundCount++ <= 0) {
                onSwitch(LifecycleEnum.ON_SWITCH_TO_FOREGROUND);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removes every entry that refers to this activity, so the resumed list keeps only
            // activities that are currently resumed.
            remove(mResumedActivityTasks, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The two-argument add passes index -1, which fails the range check and appends to the
            // tail.
            add(mResumedActivityTasks, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When one activity opens another, the new activity normally starts before the old one
            // stops, so the count goes 1, 2, 1 and no background switch fires; only the stop that
            // leaves zero started activities does.
            foregroundCount--;
            if (foregroundCount <= 0 && !appExit) {
                onSwitch(LifecycleEnum.ON_SWITCH_TO_BACKGROUND);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            // Removes only the first matching entry and breaks at once, so the for-each iterator
            // is never advanced after the list has changed, which would throw
            // ConcurrentModificationException.
            for (WeakReference<Activity> weakReferenceActivity: mActivityTasks) {
                if (weakReferenceActivity.get() == activity) {
                    mActivityTasks.remove(weakReferenceActivity);
                    break;
                }
            }

            // Exit is reported only after doAppExit and only when the destroy just handled left no
            // tracked activity.
            if (mActivityTasks.isEmpty() &&  appExit ) {
                onSwitch(LifecycleEnum.ON_APP_EXIT);
            }
        }

    };

    private void onSwitch(LifecycleEnum switchWhat) {
        final List<ILifecycleCallback> curCallbacks;
        // The copy is taken under the lock and the callbacks run outside it, so a callback may add
        // or remove listeners without blocking on the lock or changing this loop.
        synchronized (mCallbacks) {
            curCallbacks = new ArrayList<ILifecycleCallback>(mCallbacks);
        }
        for (final ILifecycleCallback callback : curCallbacks) {
            switch (switchWhat) {
                case ON_SWITCH_TO_BACKGROUND:
                    callback.onSwitchToBackground();
                    break;
                case ON_SWITCH_TO_FOREGROUND:
                    callback.onSwitchToForeground();
                    break;
                case ON_APP_EXIT:
                    callback.onAppExit();
                    break;

            }
        }
    }

    public boolean isBackPressedIntercept() {
        final List<IBackPressedListener> curListeners;
        synchronized (mIBackPressedListeners) {
            curListeners = new ArrayList<IBackPressedListener>(mIBackPressedListeners);
        }
        // Stops at the first listener that consumes the back press, so later listeners are not
        // asked; with no listeners the result is false.
        for (final IBackPressedListener listener : curListeners) {
            if (listener.doBackPressedIntercept()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param isAppendToTail true:附加到列表尾部，否则添加到列表头
     * */
    public void addBackPressedListener(IBackPressedListener listener, boolean isAppendToTail) {
        synchronized (mIBackPressedListeners) {
            // Null and already registered listeners are ignored, so a listener appears at most
            // once and adding it again does not move it.
            if (listener != null && !mIBackPressedListeners.contains(listener)) {
                if (isAppendToTail) {
                    mIBackPressedListeners.add(listener);
                } else {
                    mIBackPressedListeners.add(0, listener);
                }
            }

        }
    }

    public void removeBackPressedListener(IBackPressedListener listener) {
        synchronized (mIBackPressedListeners) {
            mIBackPressedListeners.remove(listener);
        }
    }

    /**
     * @param isAppendToTail true:附加到列表尾部，否则添加到列表头
     * */
    @Deprecated
    public void addLifecycleListener(final ILifecycleCallback callback, boolean isAppendToTail) {
        // Delegates with the notify-on-add option turned on.
        addLifecycleListener(callback, isAppendToTail, true);
    }

    /**
     * Calls onSwitchToForeground on the added callback if "notifyWhenAddCallbackIsForeground" is true and app is on foreground;
     * */
    public void addLifecycleListener(final ILifecycleCallback callback, boolean isAppendToTail, boolean notifyWhenAddCallbackIsForeground) {
        synchronized (mCallbacks) {
            if (callback != null && !mCallbacks.contains(callback)) {
                if (isAppendToTail) {
                    mCallbacks.add(callback);
                } else {
                    mCallbacks.add(0, callback);
                }

                // A callback registered while the app is already in the foreground gets
                // onSwitchToForeground right away, because the foreground switch it would wait for
                // has already happened.
                if (notifyWhenAddCallbackIsForeground && isAppForeground()) {
                    // On the main thread the callback runs directly; on any other thread it is
                    // posted to the main-looper handler.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        if (isAppForeground()) {
                            callback.onSwitchToForeground();
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the posted task runs, since the app may have
                                // gone to the background in the meantime.
                                if (isAppForeground()) {
                                    callback.onSwitchToForeground();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void removeLifecycleListener(ILifecycleCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    public void doAppExit() {
        // Only sets the flag; the exit event fires later, from a destroy callback that leaves no
        // tracked activity, and any activity start before that clears the flag.
        appExit = true;
    }


    public boolean isAppForeground() {
        // Only the registered callbacks change foregroundCount, so before init this always returns
        // false.
        return foregroundCount > 0;
    }

    private void remove(List<WeakReference<Activity>> list, Activity activity){
        try{
            if(list != null && !list.isEmpty()){
                // Matches by identity and keeps iterating after a match, so duplicate entries for
                // the same activity are all removed.
                Iterator<WeakReference<Activity>> iter = list.iterator();
                while (iter.hasNext()) {
                    WeakReference<Activity> weakRefAct = iter.next();
                    if (weakRefAct != null && weakRefAct.get() == activity) {
                        iter.remove();
                    }
                }
            }
            if(Config.DEBUG){
                new StringBuilder("remove").append(",activity:").append(activity).append(",acts:")
                        .append(Arrays.asList(getResumedActivityTasks()));
            }
        }catch (Exception ex){
        }
    }

    private void add(List<WeakReference<Activity>> list, Activity activity){
        add(list, activity, -1);
    }

    private void add(List<WeakReference<Activity>> list, Activity activity, int index){
        try {
            if(list != null){
                // An index from 0 to size inserts at that position; any other value, such as the
                // -1 from the two-argument overload, appends to the tail.
                if(index <= list.size() && index >= 0){
                    list.add(index, new WeakReference<Activity>(activity));
                }else{
                    list.add(new WeakReference<Activity>(activity));
                }
            }
            if(Config.DEBUG){
                new StringBuilder("add").append(",activity:").append(activity).append(",acts:")
                        .append(Arrays.asList(getResumedActivityTasks()));
            }
        }catch (Exception ex){
        }

    }


}
