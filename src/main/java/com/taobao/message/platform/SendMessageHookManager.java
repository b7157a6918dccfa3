/*
 * Registers send hooks written against MessageDO with a send pipeline that works on MessageModel.
 * MessageHookAdapter wraps each hook and handles three stages: before saving to the local
 * database, before sending remotely and before updating remote data. At each stage it converts the
 * incoming models to MessageDO for the context's identifier and calls the matching hook method. It
 * then converts the returned list back to models, which replace the input.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.RippleMessageSendHookManager;

import java.util.List;
import java.util.Map;

/**
 * Description :发消息hook注册类，注册后，当出现发消息行为时，会回调传入的接口
 * <p>pdo适配
 */

public class SendMessageHookManager {


    /**
     * 注册自定义消息发送的hook
     * @param messageCode 消息code
     * @param sendMessageHook 具体hook
     */
    public void registerMessageHook(@NonNull Integer messageCode, @NonNull ISendMessageHook<List<MessageDO>,CallContext> sendMessageHook) {

        // Unlike MessageSummaryManager this is an instance method, though the registry it writes
        // to is reached through getInstance().
        RippleMessageSendHookManager.getInstance().registerSendMessageHook(messageCode, new MessageHookAdapter(sendMessageHook));
    }


    /**
     * Each stage returns whatever list the wrapped hook returned, converted back to MessageModel,
     * so the hook decides which entries go on.
     */
    public static class MessageHookAdapter implements ISendMessageHook<List<MessageModel>,CallContext> {

        @NonNull
        private ISendMessageHook<List<MessageDO>,CallContext> realHook;

        public MessageHookAdapter(@NonNull ISendMessageHook<List<MessageDO>,CallContext> realHook) {
            this.realHook = realHook;
        }

        @Override
        public List<MessageModel> hookBeforeSaveToLocalDB(@NonNull List<MessageModel> message, @NonNull CallContext context, Map<String,Object> extMap) {
            // context's identifier feeds the conversion, so context must be non-null as annotated.
            List<MessageDO> list = MessageConverter.listConvertMessageToMessageDO(message, context.getIdentifier());
            List<MessageDO> afterList  = realHook.hookBeforeSaveToLocalDB(list, context, extMap);
            return MessageConverter.listConvertMessageDOToMessage(afterList);
        }

        @Override
        public List<MessageModel> hookBeforeSendRemote(@NonNull List<MessageModel> message, @NonNull CallContext context, Map<String, Object> extMap) {
            // Same convert, delegate, convert-back steps as above, for the remote-send stage.
            List<MessageDO> list = MessageConverter.listConvertMessageToMessageDO(message, context.getIdentifier());
            List<MessageDO> afterList  = realHook.hookBeforeSendRemote(list, context, extMap);
            return MessageConverter.listConvertMessageDOToMessage(afterList);
        }

        @Override
        public List<MessageModel> hookBeforeUpdateRemoteData(@NonNull List<MessageModel> message, @NonNull CallContext context, Map<String, Object> extMap) {
            // Same steps again, for the remote-update stage.
            List<MessageDO> list = MessageConverter.listConvertMessageToMessageDO(message, context.getIdentifier());
            List<MessageDO> afterList  = realHook.hookBeforeUpdateRemoteData(list, context, extMap);
            return MessageConverter.listConvertMessageDOToMessage(afterList);
        }
    }
}
