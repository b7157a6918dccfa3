package com.global.seller.center.dx.event;

/**
 * Receives the messages that the DinamicX pages' local event bus dispatches.
 */
public interface ILocalEventCallback {
    /** The key the callback is registered under; one callback per key. */
    String getEventType();

    void onEvent(LocalMessage message);
}
