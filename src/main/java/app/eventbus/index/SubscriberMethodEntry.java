/*
 * Immutable record of one subscriber method, holding its name, event type, thread mode, priority
 * and sticky flag, which SubscriberIndex reads.
 */
package app.eventbus.index;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethodEntry {
    public final String methodName;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;

    public SubscriberMethodEntry(String methodName, Class<?> eventType, ThreadMode threadMode,
                                 int priority, boolean sticky) {
        this.methodName = methodName;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Defaults to ThreadMode.POSTING, priority 0 and not sticky, so the handler runs on the
     * posting thread.
     */
    public SubscriberMethodEntry(String methodName, Class<?> eventType) {
        this(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    /**
     * Keeps priority 0 and non-sticky while letting the caller choose the thread mode.
     */
    public SubscriberMethodEntry(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this(methodName, eventType, threadMode, 0, false);
    }
}
