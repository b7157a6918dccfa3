/*
 * One shared instance holds a subscriber list and the latest event of each exact class. post
 * stores the event before delivering it, so a later registerSticky replays it. Each collection has
 * its own lock, and delivery runs on a snapshot taken under that lock, so an onEvent method may
 * register or unregister without breaking the loop.
 */
package com.zalnotra.android.videoproduction.bus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video screens' event bus. A subscriber receives an event through each of its public
 * {@code onEvent} methods whose one parameter accepts the event, on the posting thread. The last
 * event of each class is kept (sticky) and handed to a subscriber that registers with
 * {@link #registerSticky(Object)}.
 */
public class Bus {

    private static final String TAG = "VPBus";
    private static final Bus INSTANCE = new Bus();

    private final List<Object> subscribers = new ArrayList<>();
    /**
     * Keyed by the event's runtime class, so a new event replaces the old one of that class but
     * keeps its first-insertion position, which sets the order of replay.
     */
    private final Map<Class<?>, Object> stickyEvents = new LinkedHashMap<>();

    public static Bus get() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            // A second registration is ignored, so a post reaches each matching method once.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    /**
     * The subscriber is added before the snapshot, so it also hears posts that follow; sticky
     * events are replayed to it alone.
     */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object> sticky;
        synchronized (stickyEvents) {
            sticky = new ArrayList<>(stickyEvents.values());
        }
        for (Object event : sticky) {
            deliver(subscriber, event);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        synchronized (stickyEvents) {
            stickyEvents.put(event.getClass(), event);
        }
        List<Object> current;
        synchronized (subscribers) {
            current = new ArrayList<>(subscribers);
        }
        for (Object subscriber : current) {
            deliver(subscriber, event);
        }
    }

    private static void deliver(Object subscriber, Object event) {
        // getMethods includes inherited public methods, and a parameter that is a supertype of the
        // event also matches. An onEvent(Object), for example, receives every event, and one event
        // can run several methods.
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if ("onEvent".equals(method.getName()) && params.length == 1 && params[0].isInstance(event)) {
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "can't deliver " + event, e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException(cause);
                }
            }
        }
    }
}
