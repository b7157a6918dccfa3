package com.zalnotra.android.anr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.WeakHashMap;

/**
 * When enabled, receivers registered by the app's activities get their broadcasts on a background thread (or
 * the handler they asked for) through a ReceiverDispatch, so a slow receiver can't block the main thread.
 * Disabled, receivers are registered as they are.
 */
public class ReceiverMgr {

    private static volatile boolean enabled;
    private static ReceiverMgr instance;

    private final WeakHashMap<Context, ReceiverDispatch> dispatches = new WeakHashMap<>();
    private Handler backgroundHandler;

    public static synchronized ReceiverMgr getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverMgr();
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /** The dispatch to register in place of the receiver, or null when the manager is disabled. */
    public synchronized ReceiverDispatch getReceiverDispatch(Context context, BroadcastReceiver receiver,
                                                             Handler scheduler) {
        if (!enabled || receiver == null) {
            return null;
        }
        ReceiverDispatch dispatch = new ReceiverDispatch(receiver, scheduler != null ? scheduler : background());
        dispatch.mNext = dispatches.get(context);
        dispatches.put(context, dispatch);
        return dispatch;
    }

    /** Removes and returns all dispatches of the context, chained through mNext. */
    public synchronized ReceiverDispatch remove(Context context) {
        return dispatches.remove(context);
    }

    /** Removes and returns the dispatches of one receiver of the context, chained through mNext. */
    public synchronized ReceiverDispatch remove(Context context, BroadcastReceiver receiver) {
        ReceiverDispatch kept = null;
        ReceiverDispatch removed = null;
        for (ReceiverDispatch d = dispatches.get(context); d != null; ) {
            ReceiverDispatch next = d.mNext;
            if (d.receiver == receiver) {
                d.mNext = removed;
                removed = d;
            } else {
                d.mNext = kept;
                kept = d;
            }
            d = next;
        }
        if (kept == null) {
            dispatches.remove(context);
        } else {
            dispatches.put(context, kept);
        }
        return removed;
    }

    private Handler background() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("receiver-dispatch");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }
}
