/*
 * Writes a batch of message objects to the message data source for one identifier and reports a
 * result for each message to the caller's listener. The constructor looks up the data source once
 * through DataSourceManager. updateMessageList converts the incoming objects, replaces them all in
 * a single call and then builds one state entry per converted message.
 */
package com.taobao.message.platform.service.impl;

import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageActionState;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.ArrayList;
import java.util.List;

public class MessageServiceImpl implements BaseMessageService{
    private String mIdentifier;
    private MessageDatasource mMessageDataSource;

    public MessageServiceImpl(String identifier){
        this.mIdentifier = identifier;
        // The data source is fetched once here and the shown code never reassigns it, so every
        // later call uses this instance.
        mMessageDataSource = DataSourceManager.getInstance().get(MessageDatasource.class, mIdentifier);
    }
    @Override
    public void updateMessageList(List<MessageDO> messageList, GetResultListener<List<MessageActionState>, Object> listener, CallContext callContext) {
        List<MessageModel> messages = MessageConverter.listConvertMessageDOToMessage(messageList);
        // A null conversion result is reported as an error and nothing is written. The listener
        // may be null, in which case the call returns silently.
        if (messages == null){
            if (listener != null){
                listener.onError("-1", "messageList is empty", callContext);
            }
            return;
        }
        // All messages are written in one replaceMessages call, so every state entry below carries
        // the same success flag; for example, three messages and a false result give three entries
        // with success false.
        boolean result = mMessageDataSource.replaceMessages(messages, callContext);
        if (listener != null){
            List<MessageActionState> actions = new ArrayList<>();
            for (MessageModel message : messages){
                MessageActionState actionState = new MessageActionState();
                actionState.messageCode = message.getMessageCode();
                actionState.success = result;
                actions.add(actionState);
            }
            listener.onSuccess(actions, callContext);
        }
    }

    @Override
    public void addEventListener(EventListener eventListener) {

    }

    @Override
    public void postEvent(Event classEvent) {

    }

    @Override
    public void removeEventListener(EventListener eventListener) {

    }
}
