/*
 * Moves in-process events between publishers and callbacks through the AndroidX
 * LocalBroadcastManager. A single instance, built on first use through the nested holder,
 * registers a LocalBroadcastReceiver for the event action. The post methods wrap an id and an
 * optional payload in a LocalMessage and broadcast it under that same action in the "local_event"
 * extra. Callbacks are held weakly in a map keyed by their event type, and dispatchEvent hands a
 * message to each one still reachable.
 */
package app.event;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.event.ILocalEventCallback;
import com.global.seller.center.dx.event.LocalBroadcastReceiver;
import com.global.seller.center.dx.event.LocalMessage;

import app.base.DebugLogger;
import app.context.AppContext2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalEventBus {
    public BroadcastReceiver receiver;
    /**
     * Created on the first register call, so it stays null until then; there is one entry per
     * event type, so a second callback with the same type replaces the first.
     */
    public ConcurrentHashMap<String, WeakReference<ILocalEventCallback>> callbacks;

    public static LocalEventBus getInstance() {
        return SingletonHolder.get();
    }


    /**
     * Delivers the message to every live callback whatever its event type; entries whose callback
     * has been garbage-collected are skipped but stay in the map.
     */
    public void dispatchEvent(LocalMessage messageEvent) {
        if (callbacks == null) {
            return;
        }
        for (Map.Entry<String, WeakReference<ILocalEventCallback>> entry : callbacks.entrySet()) {
            if (entry.getValue() != null) {
                ILocalEventCallback callback = entry.getValue().get();
                if (callback != null) {
                    DebugLogger.logDebug("LocalEventBus",  "eventbus- dispatchEvent: " + callback + ", " + messageEvent);
                    callback.onEvent(messageEvent);
                }
            }
        }
    }

    public void postInt(int msgId) {
        LocalMessage messageEvent = new LocalMessage(msgId);
        broadcast(messageEvent);
    }

    /**
     * The action string must match the filter registered in the constructor, otherwise the
     * broadcast reaches no receiver of this bus.
     */
    public final void broadcast(LocalMessage messageEvent) {
        DebugLogger.logDebug("LocalEventBus", "eventbus- card- post, sendBroadcast: " + messageEvent);
        Intent intent = new Intent("com.global.seller.center.event");
        intent.putExtra("local_event", messageEvent);
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
    }

    public void postJson(int msgId, JSONObject message) {
        LocalMessage messageEvent = new LocalMessage(msgId, message);
        broadcast(messageEvent);
    }

    public void postList(int msgId, List message) {
        LocalMessage messageEvent = new LocalMessage(msgId, message);
        broadcast(messageEvent);
    }

    public void postString(int msgId, String message) {
        LocalMessage messageEvent = new LocalMessage(msgId, message);
        broadcast(messageEvent);
    }

    public void register(ILocalEventCallback callback) {
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<>();
        }
        DebugLogger.logDebug("LocalEventBus", "eventbus- register: " + callback);
        callbacks.put(callback.getEventType(), new WeakReference<>(callback));
    }

    public void unregister(ILocalEventCallback callback) {
        DebugLogger.logDebug("LocalEventBus", "eventbus- unregister: " + callback);
        if (callbacks != null) {
            // Removes by event type, so whatever callback is registered under the same type is
            // dropped, not only this instance.
            callbacks.remove(callback.getEventType());
        }
    }

    private LocalEventBus() {
        receiver = new LocalBroadcastReceiver();
        LocalBroadcastManager.getInstance(AppContext2.getContext()).registerReceiver(receiver, new IntentFilter("com.global.seller.center.event"));
    }


    public static class SingletonHolder {
        public static LocalEventBus INSTANCE = new LocalEventBus();

        public static LocalEventBus get() {
            return INSTANCE;
        }
    }
}
