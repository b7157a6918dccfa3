/*
 * Process-wide registry of listeners for JSON system messages, reached through a holder-class
 * singleton. Adding and removing are synchronized on the dispatcher. getListeners hands out the
 * list itself, so callers iterate it without that lock.
 */
package com.global.seller.center.middleware.agoo.dispatcher;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageDispatcher {
    public List<SystemMessageDataListener> listeners = new ArrayList<>();

    /**
     * Java creates the instance when the holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SystemMessageDispatcherHolder {
        public static final SystemMessageDispatcher instance = new SystemMessageDispatcher();

        public static SystemMessageDispatcher getInstance() {
            return instance;
        }
    }

    public static SystemMessageDispatcher getInstance() {
        return SystemMessageDispatcherHolder.getInstance();
    }

    public SystemMessageDispatcher() {
    }

    public synchronized boolean addListener(SystemMessageDataListener listener) {
        return listeners.add(listener);
    }

    /**
     * Returns the dispatcher's own list object rather than a copy.
     */
    public List<SystemMessageDataListener> getListeners() {
        return listeners;
    }

    public synchronized boolean removeListener(SystemMessageDataListener listener) {
        return listeners.remove(listener);
    }

    public interface SystemMessageDataListener {
        void onMessage(JSONObject msg);
    }
}
