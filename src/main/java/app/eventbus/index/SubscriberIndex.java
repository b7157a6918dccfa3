/*
 * Supplies EventBus with one subscriber class's handler methods from a fixed table of
 * SubscriberMethodEntry values.
 */
package app.eventbus.index;

import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.AbstractSubscriberInfo;

public class SubscriberIndex extends AbstractSubscriberInfo {
    public final SubscriberMethodEntry[] entries;

    public SubscriberIndex(Class subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodEntry[] methodInfos) {
        // null means no parent info class is chained; shouldCheckSuperclass tells EventBus whether
        // to keep looking in the superclass.
        super(subscriberClass, null, shouldCheckSuperclass);
        this.entries = methodInfos;
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        // Builds a new array on each call, one method per entry in table order, each resolved by
        // name and event type on the subscriber class.
        int length = entries.length;
        SubscriberMethod[] methods = new SubscriberMethod[length];
        for (int i = 0; i < length; ++i) {
            SubscriberMethodEntry entry = entries[i];
            methods[i] = createSubscriberMethod(
                    entry.methodName, entry.eventType, entry.threadMode, entry.priority, entry.sticky
            );
        }
        return methods;
    }
}
