package com.global.seller.center.middleware.core.event;

/**
 * Receives the messages that the local event bus dispatches.
 */
public interface ILocalEventCallback {
    void onEvent(LocalMessage message);
}
