/*
 * Stores one message delivered by sync and announces it. The body of the task's protocol data must
 * be a MessageModel; it is written through the MessageDatasource of the logged-in account and then
 * published as a new-message event. Every path ends by calling either onComplete or onError on the
 * task context.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class NewArriveMsgTask extends BaseMessageSyncTask{
    /**
     * Returns null for any other body type, and execute reports that as an error.
     */
    private MessageModel convertMessage(){
        if(data.bodyEntity instanceof MessageModel){
            return (MessageModel) data.bodyEntity;
        }else {
            return null;
        }
    }

    @Override
    public void execute(TaskContext context) {
        MessageModel messageModel = convertMessage();
        if(messageModel != null){
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext callContext = CallContext.obtain(identifier);
            List<MessageModel> models = new ArrayList<>();
            // The message is wrapped in a one-element list because addMessages takes a batch.
            models.add(messageModel);
            boolean result = DataSourceManager.getInstance().get(MessageDatasource.class, identifier).addMessages(models,true, 2, callContext);
            if(result){
                MessageDatasource messageDatasource = (MessageDatasource)DataSourceManager.getInstance().get(MessageDatasource.class,identifier);
                if(messageDatasource != null) {
                    Event event = new Event();
                    event.type = EventType.MessageChangedTypeNew.name();
                    event.name = "newMessageFromSync";
                    event.content = messageModel;
                    messageDatasource.postEvent(event);
                }
                // Completion is reported once the write succeeds, even when the second lookup
                // finds no datasource and no event is posted.
                context.onComplete();
            } else {
                context.onError();
            }
        } else {
            context.onError();
        }
    }
}
