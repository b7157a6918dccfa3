// Stand-in for the A/B test SDK (no registry serves it): a listener of its events.
package com.alibaba.ut.abtest.event;

public interface EventListener {
    void onEvent(Object event);
}
