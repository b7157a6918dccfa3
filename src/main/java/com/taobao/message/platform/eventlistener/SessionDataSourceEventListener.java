/*
 * Queues session updates that come from sync for merged background handling, creating a
 * SessionSyncHandlerTask for each accepted event under one identifier.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;

public class SessionDataSourceEventListener extends BaseDataSourceEventListener<SessionSyncHandlerTask>
        implements EventListener {

    private String mIdentifier;
    public SessionDataSourceEventListener(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean filterEvent(Event<?> event) {
        // Accepts only type SessionChangedTypeUpdate with name "updateSessionFromSync"; null
        // fields compare as unequal without throwing.
        return TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name()) && TextUtils.equals(event.name, "updateSessionFromSync");
    }

    @Override
    public SessionSyncHandlerTask createTask(Event<?> event) {
        return new SessionSyncHandlerTask(event,mIdentifier);
    }
}
