/*
 * Lets callers register summary producers written against MessageDO while the summary registry
 * works on MessageModel. Each transform is wrapped in MessageSummaryAdapter, which converts the
 * stored model to a MessageDO for the context's identifier before delegating.
 */
package com.taobao.message.platform;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.IMessageSummaryTransform;
import com.taobao.message.ripple.RippleMessageSummaryManager;

public class MessageSummaryManager {


    /**
     * 注册自定义消息的消息摘要翻译器
     * @param messageCode 消息code
     * @param summaryTransform 具体hook
     */
    public static void registerMessageSummaryTransform(@NonNull Integer messageCode, @NonNull IMessageSummaryTransform<MessageDO,CallContext> summaryTransform) {
        // Registered under messageCode. The registry calls the adapter, not summaryTransform
        // itself.
        RippleMessageSummaryManager.registerMessageSummaryTansform(messageCode, new MessageSummaryAdapter(summaryTransform));
    }

    public static class MessageSummaryAdapter implements IMessageSummaryTransform<MessageModel, CallContext> {

        @NonNull
        private IMessageSummaryTransform<MessageDO, CallContext> realHook;

        public MessageSummaryAdapter(@NonNull IMessageSummaryTransform<MessageDO, CallContext> realHook) {
            this.realHook = realHook;
        }

        @Override
        public String getSummary(MessageModel model, CallContext callContext) {
            // callContext must be non-null, since its identifier feeds the conversion; the wrapped
            // hook's string is returned unchanged.
            MessageDO messageDO = MessageConverter.convertMessageToMessageDO(model, callContext.getIdentifier());
            return realHook.getSummary(messageDO, callContext);
        }
    }
}
