/*
 * Holds process-wide static listener state: a deduplicated list of global listeners, a shared
 * parameter map, and a map from weakly held contexts to weakly held listeners. dispatchEvent reads
 * only the context map. The global list and parameter map are just stored, and their getters hand
 * out the live collections.
 */
package message.core;

import android.content.Context;

import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EventListenerRegistry {

    public static List<EventListener> listeners = new ArrayList<EventListener>();
    public static HashMap<WeakReference<Context>, WeakReference<EventListener>> contextListeners = new HashMap<>();

    public static void addParams(HashMap<String, Object> addPrams) {
        if (addPrams == null) {
            return;
        }
        // putAll overwrites the values of keys already present.
        params.putAll(addPrams);
    }

    public static HashMap<String, Object> params = new HashMap<>();

    public static List<EventListener> getListeners() {
        return listeners;
    }

    public static HashMap<String, Object> getParams() {
        return params;
    }

    public static void dispatchEvent(Context fromContext, Event event) {
        if (fromContext == null) {
            return;
        }
        Iterator<WeakReference<Context>> iter = contextListeners.keySet().iterator();
        while (iter.hasNext()) {
            WeakReference<Context> key = iter.next();
            // Matched by identity; a cleared context returns null and never equals the non-null
            // sender. Only the first matching entry receives the event.
            if (key.get() != fromContext) {
                continue;
            }
            EventListener listener = contextListeners.get(key).get();
            if (listener != null) {
                listener.onEvent(event);
            }
            break;
        }
    }

    public static void registerContextListener(Context context, EventListener listener) {
        // A new WeakReference key is made on each call, and WeakReference compares by identity, so
        // registering the same context again adds a second entry instead of replacing the first.
        contextListeners.put(new WeakReference<>(context), new WeakReference<EventListener>(listener));
    }

    public static void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(EventListener listener) {
        listeners.remove(listener);
    }
}
