package com.taobao.message.common.inter.service.event;

/**
 * 使用postEvent进行粘性事件发送
 */
public interface StickyEventChannelSupport extends EventChannelSupport {
    /**
     * Sending stays on postEvent; this call only drops an event posted earlier.
     */
    void removeStickyEvent(Event event);
}
