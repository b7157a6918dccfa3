/*
 * Sends app-local events through LocalBroadcastManager on the "com.sc.lazada.event" action and
 * hands them to callbacks held by weak reference. Each post method wraps its payload in a
 * LocalMessage and goes through broadcastMessage. The constructor registers mReceiver for that
 * same action. dispatchEvent hands a message to every live callback in the map. Callbacks are
 * keyed by their event type, so registering and unregistering act on one slot per type.
 */
package app.event2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context.AppContext2;
import app.util.Logger2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalBroadcastReceiver;
import com.global.seller.center.middleware.core.event.LocalMessage;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalEventBus {

    /**
     * Stays null until the first registerCallback, which is why dispatchEvent and
     * unregisterCallback check for null first. Values are weak, so the bus never keeps a callback
     * alive, but a collected callback's entry stays in the map until it is unregistered.
     */
    public ConcurrentHashMap<String, WeakReference<ILocalEventCallback>> mIEventCallbacks;
    public BroadcastReceiver mReceiver = new LocalBroadcastReceiver();

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized, so the constructor and its receiver
         * registration run once for the shared instance.
         */
        public static LocalEventBus INSTANCE = new LocalEventBus();

        public static LocalEventBus getInstance() {
            return INSTANCE;
        }
    }

    public static LocalEventBus getInstance() {
        return LocalEventBus.InstanceHolder.getInstance();
    }

    public LocalEventBus() {
        // The filter action must equal the action broadcastMessage puts on its Intent, or posted
        // events would never reach mReceiver.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(mReceiver,
                new IntentFilter("com.sc.lazada.event"));
    }

    /**
     * Delivers the message to every live callback in the map, not only those whose type matches.
     * Iterating a ConcurrentHashMap does not throw if a callback registers or unregisters during
     * dispatch.
     */
    public void dispatchEvent(LocalMessage event) {
        if (null == mIEventCallbacks) {
            return;
        }

        Set<Map.Entry<String, WeakReference<ILocalEventCallback>>> entrySet = mIEventCallbacks.entrySet();
        for (Map.Entry<String, WeakReference<ILocalEventCallback>> entry : entrySet) {
            WeakReference<ILocalEventCallback> ilocalCallback = entry.getValue();
            if (ilocalCallback != null) {
                ILocalEventCallback callbackReal = ilocalCallback.get();
                if (callbackReal != null) {
                    Logger2.logDebug("LocalEventBus", "eventbus- dispatchEvent: " + callbackReal + ", " + event);
                    callbackReal.onEvent(event);
                }
            }
        }
    }

    public void postEvent(int event) {
        broadcastMessage(new LocalMessage(event));
    }

    /**
     * The LocalMessage travels as the "local_event" extra. LocalBroadcastManager.sendBroadcast is
     * asynchronous, so receivers run later on the main thread rather than inside this call.
     */
    public final void broadcastMessage(LocalMessage event) {
        Logger2.logDebug("LocalEventBus", "eventbus- card- post, sendBroadcast: " + event);
        Intent intent = new Intent("com.sc.lazada.event");
        intent.putExtra("local_event", event);
        LocalBroadcastManager.getInstance(AppContext2.getContext()).sendBroadcast(intent);
    }

    public void postEventWithJson(int event, JSONObject data) {
        broadcastMessage(new LocalMessage(event, data));
    }

    public void postEventWithString(int event, String data) {
        broadcastMessage(new LocalMessage(event, data));
    }

    public void postEventWithList(int event, List data) {
        broadcastMessage(new LocalMessage(event, data));
    }

    public void registerCallback(ILocalEventCallback eventCallback) {
        if (null == mIEventCallbacks) {
            mIEventCallbacks = new ConcurrentHashMap<>();
        }
        Logger2.logDebug("LocalEventBus", "eventbus- register: " + eventCallback);
        WeakReference<ILocalEventCallback> localEventCallbackWeakReference = new WeakReference<>(eventCallback);
        // Only one callback is kept per event type. If two callbacks both return "order" from
        // getEventType, the later registration replaces the earlier one, and only the later one
        // receives events.
        mIEventCallbacks.put(eventCallback.getEventType(), localEventCallbackWeakReference);
    }

    public void unregisterCallback(ILocalEventCallback eventCallback) {
        Logger2.logDebug("LocalEventBus", "eventbus- unregister: " + eventCallback);
        if (null != mIEventCallbacks) {
            // Removal is by type, so this removes whichever callback is currently stored under
            // that type, even if it is not the one passed in.
            mIEventCallbacks.remove(eventCallback.getEventType());
        }
    }
}
