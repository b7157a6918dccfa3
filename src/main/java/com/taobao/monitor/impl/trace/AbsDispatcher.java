package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of one kind of event and calls each of them for an event.
 */
public class AbsDispatcher<T> implements IDispatcher {

    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void callListeners(ListenerCaller<T> caller) {
        for (T listener : listeners) {
            caller.callListener(listener);
        }
    }

    public interface ListenerCaller<T> {
        void callListener(T listener);
    }
}
