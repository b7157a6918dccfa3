/*
 * Queues new-message events that come from sync for merged background handling, creating a
 * MessageSyncHandlerTask for each accepted event under one identifier.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;

public class MessageDataSourceEventListener extends BaseDataSourceEventListener<MessageSyncHandlerTask>
        implements EventListener {

    private String mIdentifier;
    public MessageDataSourceEventListener(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean filterEvent(Event<?> event) {
        // Accepts only type MessageChangedTypeNew with name "newMessageFromSync"; TextUtils.equals
        // accepts a null type or name without throwing.
        return TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync");
    }

    @Override
    public MessageSyncHandlerTask createTask(Event<?> event) {
        return new MessageSyncHandlerTask(event,mIdentifier);
    }
}
