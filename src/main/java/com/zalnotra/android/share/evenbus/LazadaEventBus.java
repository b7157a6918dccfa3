/*
 * Lazily builds one process-wide EventBus, shared through obtain(), that logs subscriber
 * exceptions but neither logs nor posts anything when an event has no subscriber.
 */
package com.zalnotra.android.share.evenbus;

import org.greenrobot.eventbus.EventBus;

public class LazadaEventBus {
    private static EventBus EVENT_BUS;

    public static EventBus obtain() {
        if (EVENT_BUS == null) {
            synchronized (LazadaEventBus.class) {
                // Rechecked under the class lock so that threads racing past the first check still
                // build only one bus.
                if (EVENT_BUS == null) {
                    EVENT_BUS = EventBus.builder()
                            .logSubscriberExceptions(true)
                            .logNoSubscriberMessages(false)
                            .sendNoSubscriberEvent(false)
                            .build();
                }
            }
        }
        return EVENT_BUS;
    }
}
