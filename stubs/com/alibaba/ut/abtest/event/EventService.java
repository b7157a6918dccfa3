// Stand-in for the A/B test SDK (no registry serves it): the subscriptions to its events.
package com.alibaba.ut.abtest.event;

public interface EventService {
    void subscribeEvent(EventType type, EventListener listener);

    void unSubscribeEvent(EventType type, EventListener listener);

    void unSubscribeEvent(EventType type);
}
