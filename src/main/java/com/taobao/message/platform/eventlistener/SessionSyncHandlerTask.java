/*
 * Picks session lists out of sync-driven session update events and, when run, re-posts the
 * inherited mergedData as one node-update event on the event channel registered for this task's
 * identifier. getData is the filter that decides which incoming events contribute data. execute
 * posts first and calls context.onComplete only after the post returns.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.common.TaskContext;

import java.util.List;

public class SessionSyncHandlerTask extends BaseSyncHandlerTask<SessionModel>{

    private String identifier;
    public SessionSyncHandlerTask(Event<?> event, String identifier) {
        super(event);
        this.identifier = identifier;
    }

    private void eventUpdateSession(CallContext callContext){
        // The whole mergedData list becomes the content of a single NodeChangedTypeUpdate event
        // named "updateSession". NodeChangedTypeUpdateForward handles this type and later splits
        // such lists into one event per node.
        Event event = Event.obtain(EventType.NodeChangedTypeUpdate.name(), "updateSession",mergedData);
        ((EventChannelSupport)Module.getInstance().get(EventChannelSupport.class, identifier)).postEvent(event);

    }

    private void handle(CallContext callContext){
        eventUpdateSession(callContext);
    }

    @Override
    public void execute(TaskContext context){
        MessageLog.d("BaseSyncHandlerTask","sessionSync, size = " + mergedData.size());

        handle(CallContext.obtain(identifier));

        // Completion is signalled only after the post call returns, so the task context does not
        // move on while the event is still unposted.
        context.onComplete();
    }

    @Override
    public List<SessionModel> getData(Event<?> event){
        // Both type and name must match. A SessionChangedTypeUpdate event with any other name, or
        // content that is not a List, yields null. The cast does not check the element types.
        if(TextUtils.equals(event.type,EventType.SessionChangedTypeUpdate.name()) && TextUtils.equals(event.name,"updateSessionFromSync")){
            Object content = event.content;
            if(content != null && content instanceof List) {
                return (List<SessionModel>)content;
            }
        }
        return null;
    }

}
