/*
 * Handles new-message sync events. It collects the MessageModel list carried by the event, takes
 * in lists from later queued events when merged, and on execute hands all the models to
 * NewMessageArriveFromSyncHandler.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.sync.common.TaskContext;

import java.util.List;

public class MessageSyncHandlerTask extends BaseSyncHandlerTask<MessageModel> {

    /**
     * Only this task's own event is kept; merging copies data but not events, so the arguments
     * passed on come from the first event of a merged batch.
     */
    private Event event;
    private String identifier;

    public MessageSyncHandlerTask(Event<?> event, String identifier) {
        super(event);
        this.event = event;
        this.identifier = identifier;
    }

    @Override
    public void execute(TaskContext context) {

        // An empty batch skips the handler, but the context is still completed.
        if(!mergedData.isEmpty()){

            MessageLog.d("BaseSyncHandlerTask", "message sync, param size = " + mergedData.size());
            new NewMessageArriveFromSyncHandler(identifier,event).handle(mergedData);
        }

        context.onComplete();
    }

    @Override
    public List<MessageModel> getData(Event<?> event) {
        if(TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")){
            Object object = event.content;
            // Content that is not a List yields null, so the task starts empty; the element type
            // is not checked by the cast.
            if(object != null && object instanceof List){
                return (List<MessageModel>) object;
            }
        }

        return null;
    }
}
