package com.taobao.message.common.inter.service.event;

/**
 * Receives the events of a data channel.
 */
public interface EventListener {
    void onEvent(Event<?> event);
}
