/*
 * Routes activity lifecycle callbacks to per-activity processors held in two maps. A page-load
 * processor is made from the activity's class name when it is created, receives the later
 * callbacks, and is dropped on destroy. A pop processor is made when a started activity is not the
 * tracked current one, and is dropped at that activity's next stop. The fields currentActivity and
 * startedCount decide whether a start counts as a switch to a different activity.
 */
package com.taobao.monitor.impl.processor.pageload;

import android.app.Activity;

import com.taobao.monitor.impl.processor.INamedProcessorFactory;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;

import apm.monitor.impl.processor.pageload.lifecycle.PopLifeCycleProcessor;
import apm.monitor.impl.processor.pageload.lifecycle.PopProcessorFactory;
import apm.monitor.impl.processor.pageload.lifecycle.PageLoadLifeCycleProcessor;
import apm.monitor.impl.processor.pageload.lifecycle.PageLoadProcessorFactory;

import java.util.HashMap;
import java.util.Map;

public class PageModelLifecycle implements ActivityLifeCycleDispatcher.IActivityLifeCycle {

    public interface IPageLoadLifeCycle {
        void onActivityCreated(Activity activity, Map<String, Object> data, long timeStamp);

        void onActivityDestroyed(Activity activity, long timeStamp);

        void onActivityPaused(Activity activity, long timeStamp);

        void onActivityResumed(Activity activity, long timeStamp);

        void onActivityStarted(Activity activity, long timeStamp);

        void onActivityStopped(Activity activity, long timeStamp);
    }


    public interface IPopLifeCycle {

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }


    /**
     * Keyed by Activity instance; page-load entries leave on destroy and pop entries on stop.
     */
    private Map<Activity, IPageLoadLifeCycle> pageLoadCycles = new HashMap<>();
    private Map<Activity, IPopLifeCycle> popCycles = new HashMap<>();

    /**
     * Last activity created or started; cleared when it is destroyed or when no activity remains
     * started.
     */
    private Activity currentActivity = null;
    /**
     * Starts minus stops; reaching zero clears currentActivity.
     */
    private int startedCount = 0;

    private final INamedProcessorFactory<PageLoadLifeCycleProcessor> pageLoadFactory = new PageLoadProcessorFactory();
    private final IProcessorFactory<PopLifeCycleProcessor> popFactory = new PopProcessorFactory();

    @Override
    public void onActivityCreated(Activity activity, Map<String, Object> data, long timeStamp) {
        // A null processor means this activity gets no page-load callbacks.
        PageLoadLifeCycleProcessor pageLifeCycleProcessor = pageLoadFactory.createProcessor(activity.getClass().getName());
        if (pageLifeCycleProcessor != null) {
            pageLoadCycles.put(activity, pageLifeCycleProcessor);
            pageLifeCycleProcessor.onActivityCreated(activity, data, timeStamp);
        }

        // Set even without a processor, so the start that follows creation of the same activity
        // makes no pop processor.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity, long timeStamp) {
        IPageLoadLifeCycle lifeCycle = pageLoadCycles.get(activity);

        if (lifeCycle != null) {
            lifeCycle.onActivityDestroyed(activity, timeStamp);
        }

        // Removed unconditionally so a destroyed activity is not kept as a key.
        pageLoadCycles.remove(activity);
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity, long timeStamp) {
        IPageLoadLifeCycle lifeCycle = pageLoadCycles.get(activity);

        if (lifeCycle != null) {
            lifeCycle.onActivityPaused(activity, timeStamp);
        }
    }

    @Override
    public void onActivityResumed(Activity activity, long timeStamp) {

        IPageLoadLifeCycle lifeCycle = pageLoadCycles.get(activity);

        if (lifeCycle != null) {
            lifeCycle.onActivityResumed(activity, timeStamp);
        }
    }

    @Override
    public void onActivityStarted(Activity activity, long timeStamp) {
        startedCount++;

        IPageLoadLifeCycle lifeCycle = pageLoadCycles.get(activity);

        if (lifeCycle != null) {
            lifeCycle.onActivityStarted(activity, timeStamp);
        }

        // Example: A is started, then B is created and started, making B current. On returning, A
        // starts while B is still current, so A gets a pop processor; a first start right after
        // creation does not.
        if (currentActivity != activity) {
            // pop处理
            IPopLifeCycle popLifeCycle = popFactory.createProcessor();

            if (popLifeCycle != null) {
                popLifeCycle.onActivityStarted(activity);
                popCycles.put(activity, popLifeCycle);
            }
        }

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity, long timeStamp) {
        startedCount--;

        IPageLoadLifeCycle lifeCycle = pageLoadCycles.get(activity);

        if (lifeCycle != null) {
            lifeCycle.onActivityStopped(activity, timeStamp);
        }

        // A pop processor lasts one started period and is discarded at the first stop.
        IPopLifeCycle popLifeCycle = popCycles.get(activity);
        if (popLifeCycle != null) {
            popLifeCycle.onActivityStopped(activity);
            popCycles.remove(activity);
        }

        // With nothing started, the next start of any activity, even the same one, gets a pop
        // processor.
        if (0 == startedCount) {
            currentActivity = null;
        }
    }

}
