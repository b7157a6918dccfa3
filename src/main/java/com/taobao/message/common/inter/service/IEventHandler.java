package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventListener;

/**
 * Event Support
 *
 */
public interface IEventHandler {

    /**
     * Sets the one listener for this handler; no removal method is declared.
     */
    void setEventListener(EventListener eventListener);
}
