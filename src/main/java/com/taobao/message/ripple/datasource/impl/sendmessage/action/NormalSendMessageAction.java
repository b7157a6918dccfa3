/*
 * Prepares plain chat messages for AbsSendMessageAction and saves them with addBatch.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.ClientCodeUtil;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;

import java.util.List;

/**
 * send base message action
 */
public class NormalSendMessageAction extends AbsSendMessageAction {
    public NormalSendMessageAction(MessageDaoWrapper messageDao) {
        super(messageDao);
    }

    @Override
    public List<MessageModel> prepareMessage(List<MessageModel> messageModels,
                                                GetResultListener<List<MessageModel>, Object> listener,
                                                CallContext context) {
        // Each message gets the current time, a client-only code, status 11, the local flag and
        // read status 1.
        for(MessageModel message : messageModels){
            message.setSendTime(TimeStamp.getCurrentTimeStamp());

            // The client code is built from the session id and the send time just set; the server
            // id stays null until a successful response fills it.
            message.setMessageCode(new Code(null, ClientCodeUtil.createClientCode(SessionCodeConverter.getSessionId(message.getSessionCode()), message.getSendTime())));
            message.setStatus(11);
            message.setGenerateFromLocal(true);

            // An empty ChatMessageBody is added so the base class's type check and casts do not
            // fail on a null body.
            if(message.getBody() == null){
                message.setBody(new ChatMessageBody());
            }
            if(message.getBody() instanceof ChatMessageBody){
                ((ChatMessageBody)message.getBody()).setReadStatus(1);
            }
        }
        return messageModels;
    }

    @Override
    public List<MessageModel> saveLocalData(List<MessageModel> messageModels, GetResultListener<List<MessageModel>, Object> listener, CallContext context) {
        // The addBatch result is not checked; the input list is always returned, so the base flow
        // always treats the save as successful.
        messageDao.addBatch(messageModels, context);
        return messageModels;
    }
}
