/*
 * Turns a message protocol body given as JSON into a MessageModel with a ChatMessageBody attached.
 * The body is parsed into ProtocolMessageBody. Header fields, the layout and template types,
 * readStatus and ext are copied from its typeData, while layout data, template data and template
 * info come from the top level of the body. Any exception is rethrown in debug builds and
 * otherwise turns into a null result.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.protocol.body.ProtocolMessageBody;

public class MessageBodyHandler implements ProtocolBodyHandler<MessageModel> {
    @Override
    public MessageModel process(@NonNull String body) {
        try {
            ProtocolMessageBody protocolBody = JSON.parseObject(body,ProtocolMessageBody.class);
            // A body without typeData yields null rather than a model with empty header fields.
            if(protocolBody.typeData == null) {return null;}
            MessageModel messageModel = new MessageModel();
            // The message Code is built from both the messageId and the clientCode of typeData.
            messageModel.setMessageCode(new Code(protocolBody.typeData.messageId,protocolBody.typeData.clientCode));
            messageModel.setSessionId(protocolBody.typeData.sessionId);
            messageModel.setSenderAccountType(protocolBody.typeData.senderAccountType);
            messageModel.setSenderId(protocolBody.typeData.senderId);
            messageModel.setReceiverAccountType(protocolBody.typeData.receiverAccountType);
            messageModel.setReceiverId(protocolBody.typeData.receiverId);
            messageModel.setSendTime(protocolBody.typeData.sendTime);
            messageModel.setStatus(protocolBody.typeData.status);
            messageModel.setSummary(protocolBody.typeData.summary);
            messageModel.setDesc(protocolBody.typeData.desc);
            ChatMessageBody chatMessageBody = new ChatMessageBody();
            chatMessageBody.setLayoutType(protocolBody.typeData.layoutType);
            chatMessageBody.setLayoutData(protocolBody.layoutData);
            chatMessageBody.setTemplateType(protocolBody.typeData.templateType);
            chatMessageBody.setTemplateData(protocolBody.templateData);
            chatMessageBody.setTemplateInfo(protocolBody.templateInfo);
            chatMessageBody.setReadStatus(protocolBody.typeData.readStatus);
            chatMessageBody.setExt(protocolBody.typeData.ext);
            messageModel.setBody(chatMessageBody);
            return messageModel;
        }catch (Exception e) {
            if(Env.isDebug()) {
                throw e;
            }
            //do nothing
        }
        return null;
    }
}
