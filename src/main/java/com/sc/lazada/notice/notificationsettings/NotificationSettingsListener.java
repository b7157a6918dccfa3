/*
 * Keeps one process-wide list of listeners and calls each of them, on the caller's thread, when a
 * category's notify switch changes; listeners may register or unregister even while a notify is
 * running.
 */
package com.sc.lazada.notice.notificationsettings;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners when a category's notify switch changes.
 */
public class NotificationSettingsListener {

    private static final NotificationSettingsListener INSTANCE = new NotificationSettingsListener();

    /**
     * Copy-on-write: notify iterates a snapshot, so a listener that unregisters itself mid-loop
     * causes no ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<INotificationSettingsListener> listeners = new CopyOnWriteArrayList<>();

    public static NotificationSettingsListener getInstance() {
        return INSTANCE;
    }

    public void register(INotificationSettingsListener listener) {
        // addIfAbsent keeps duplicates out, so a listener hears each update once.
        listeners.addIfAbsent(listener);
    }

    public void unregister(INotificationSettingsListener listener) {
        listeners.remove(listener);
    }

    public void notifySettingsUpdate(String categoryKey, boolean needNotice) {
        for (INotificationSettingsListener l : listeners) {
            l.onNotificationSettingsUpdate(categoryKey, needNotice);
        }
    }

    public interface INotificationSettingsListener {
        void onNotificationSettingsUpdate(String categoryKey, boolean needNotice);
    }
}
