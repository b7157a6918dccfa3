/*
 * Callback for a named event and its arguments, called by the event center's triggerEvent for each
 * id the observer was registered under.
 */
package com.global.seller.center.chameleon.bridge;

public interface CMLLazEventObserver {
    void handleEvent(String eventId, Object[] args);
}
