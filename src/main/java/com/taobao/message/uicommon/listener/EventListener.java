package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.model.Event;

/**
 * Receives the events of a view or component; true when it has handled the event.
 */
public interface EventListener {
    boolean onEvent(Event<?> event);
}
