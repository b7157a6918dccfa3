/*
 * Keeps one process-wide registry of observers and delivers string-named events to them
 * synchronously on the posting thread. getInstance creates the center lazily with double-checked
 * locking. Registering, unregistering and notifying all lock on the class object, so list changes
 * and deliveries never interleave. Each observer declares the event names it wants, and postEvent
 * goes through notifyObserver. Removing the last observer clears the list and drops the shared
 * instance, so a later getInstance builds a fresh center.
 */
package com.zalnotra.android.feedgenerator.event;

import java.util.ArrayList;

public class FeedGeneratorEventCenter implements IEventCenter {
    private static final String TAG = "FeedGeneratorEventCenter";
    /**
     * Guarded by the class lock; registerObserver keeps null and duplicates out of it.
     */
    private ArrayList<FeedGeneratorIEventObserver> mObservers;
    private static FeedGeneratorEventCenter sIntance;

    private FeedGeneratorEventCenter() {
        mObservers = new ArrayList<FeedGeneratorIEventObserver>();
    }

    private void destroy() {
        if (mObservers != null) {
            mObservers.clear();
        }
        sIntance = null;
    }

    public static FeedGeneratorEventCenter getInstance() {
        if (sIntance == null) {
            synchronized (FeedGeneratorEventCenter.class) {
                if (sIntance == null) {
                    sIntance = new FeedGeneratorEventCenter();
                }
            }
        }
        return sIntance;
    }

    @Override
    public void notifyObserver(String event, Object object) {
        synchronized (FeedGeneratorEventCenter.class) {
            // Walks a copy, so an observer that registers or unregisters inside its callback does
            // not change the list being iterated.
            ArrayList<FeedGeneratorIEventObserver> snapshot =
                    new ArrayList<FeedGeneratorIEventObserver>(mObservers);
            for (int i = 0; i < snapshot.size(); i++) {
                FeedGeneratorIEventObserver observe = snapshot.get(i);
                String[] events = observe.observeFeedGeneratorEvents();
                if (events != null && events.length > 0) {
                    for (String temp : events) {
                        if (event.equals(temp)) {
                            observe.onFeedGeneratorEvent(event, object);
                            // Stops at the first matching name, so an observer listing the same
                            // event twice is still called once per post.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void postEvent(String event) {
        postEvent(event, null);
    }

    @Override
    public void registerObserver(FeedGeneratorIEventObserver observer) {
        synchronized (FeedGeneratorEventCenter.class) {
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    @Override
    public void unregisterObserver(FeedGeneratorIEventObserver observer) {
        synchronized (FeedGeneratorEventCenter.class) {
            if (observer != null && mObservers.contains(observer)) {
                mObservers.remove(observer);
                if (mObservers.isEmpty()) {
                    destroy();
                }
            }
        }
    }

    public void postEvent(String event, Object object) {
        this.notifyObserver(event, object);
    }
}
