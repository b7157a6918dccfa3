/*
 * Holds one process-wide set of count listeners; notifyCountUpdate passes each update, on the
 * caller's thread, to every listener registered when its loop starts.
 */
package com.global.seller.center.foundation.platform.push;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners when a message category's unread count changes.
 */
public class MessageCountListener {

    private static final MessageCountListener INSTANCE = new MessageCountListener();

    /**
     * Copy-on-write: notifyCountUpdate loops over a snapshot, so a listener may unregister itself
     * during a notification without breaking the loop; addIfAbsent in register keeps one listener
     * from being added twice.
     */
    public final CopyOnWriteArrayList<IMessageCountListener> listeners = new CopyOnWriteArrayList<>();

    public static MessageCountListener getInstance() {
        return INSTANCE;
    }

    public void register(IMessageCountListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(IMessageCountListener listener) {
        listeners.remove(listener);
    }

    public void notifyCountUpdate(String categoryCode, int unreadCount) {
        for (IMessageCountListener l : listeners) {
            l.onMessageCountUpdate(categoryCode, unreadCount);
        }
    }

    public interface IMessageCountListener {
        void onMessageCountUpdate(String categoryCode, int unreadCount);
    }
}
