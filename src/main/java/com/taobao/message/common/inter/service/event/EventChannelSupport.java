package com.taobao.message.common.inter.service.event;

/**
 * This is the basic listener and post contract that BaseMessageService and
 * StickyEventChannelSupport extend.
 */
public interface EventChannelSupport {
    void addEventListener(EventListener listener);
    void postEvent(Event event);
    void removeEventListener(EventListener listener);
}
