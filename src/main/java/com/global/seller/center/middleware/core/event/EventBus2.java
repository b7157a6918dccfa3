/*
 * Forwards every post, register and unregister call to the LocalEventBus singleton, which it
 * fetches again on each call, so EventBus2 keeps no state beyond its one instance. The post
 * overloads differ only in payload: a whole LocalMessage, a bare event code, or a code with string
 * or JSON data.
 */
package com.global.seller.center.middleware.core.event;

import com.alibaba.fastjson.JSONObject;

import app.event2.LocalEventBus;

/**
 * Posts local messages to the app's local event bus.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    /**
     * getInstance and getDefault hand back the same object.
     */
    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public void post(LocalMessage message) {
        LocalEventBus.getInstance().broadcastMessage(message);
    }

    public void post(int event) {
        LocalEventBus.getInstance().postEvent(event);
    }

    public void post(int event, String data) {
        LocalEventBus.getInstance().postEventWithString(event, data);
    }

    public void post(int event, JSONObject data) {
        LocalEventBus.getInstance().postEventWithJson(event, data);
    }

    public void register(ILocalEventCallback callback) {
        LocalEventBus.getInstance().registerCallback(callback);
    }

    public void unregister(ILocalEventCallback callback) {
        LocalEventBus.getInstance().unregisterCallback(callback);
    }
}
