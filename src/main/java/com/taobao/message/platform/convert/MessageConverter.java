/*
 * Maps messages between the stored MessageModel with its ChatMessageBody and the MessageDO used by
 * callers, one at a time or as lists. The MessageDO-to-model direction is a plain field copy. The
 * reverse direction copies the same fields and also derives extra ones. It takes formatTime from
 * the send time via the shared DateFormatHelper message convertor and sets direction by matching
 * the sender against the login account named by the identifier. It builds messageData by filling
 * the body template through TemplateConverter and parsing the result as JSON, picks a native or
 * Weex layout object from the layout type, and reads toMessageReadStatus from the ext map.
 */
package com.taobao.message.platform.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout;
import com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageConverter {

    /**
     * Copies fields one to one and returns null for null input. Derived MessageDO fields such as
     * formatTime are not carried over.
     */
    public static MessageModel convertMessageDOToMessage(MessageDO messageDO) {
        if(messageDO == null) {
            return null;
        }
        MessageModel message = new MessageModel();
        message.setType(messageDO.messageType);
        message.setMessageCode(messageDO.messageCode);
        message.setSessionCode(messageDO.conversationCode);
        message.setSenderAccountType(messageDO.senderAccountType);
        message.setSenderId(messageDO.senderId);
        message.setReceiverAccountType(messageDO.receiverAccountType);
        message.setReceiverId(messageDO.receiverId);
        message.setSendTime(messageDO.sendTime);
        message.setStatus(messageDO.messageStatus);
        message.setExt(messageDO.extendData);
        message.setExtraAttr(messageDO.extraAttr);
        message.setServerTime(messageDO.serverTime);
        message.setSummary(messageDO.summary);
        message.setDesc(messageDO.desc);
        message.setLocalData(messageDO.localData);

        message.setGenerateFromLocal(messageDO.generateFromLocal);

        // The body is always a ChatMessageBody, so converting back takes the branch that restores
        // the body fields, messageData and layout.
        ChatMessageBody chatMessagebody = new ChatMessageBody();
        chatMessagebody.setReadStatus(messageDO.readStatus);
        chatMessagebody.setTemplateType(messageDO.messageDataType);
        chatMessagebody.setLayoutType(messageDO.messageLayoutType);
        chatMessagebody.setTemplateData(messageDO.templateData);
        chatMessagebody.setTemplateInfo(messageDO.templateInfo);
        chatMessagebody.setRemindType(messageDO.remindType);
        chatMessagebody.setLayoutData(messageDO.layoutData);
        chatMessagebody.setExt(messageDO.bodyExt);
        message.setBody(chatMessagebody);
        return message;
    }

    /**
     * The identifier names the login account used to decide direction; every other field is
     * derived from messageModel alone.
     */
    public static MessageDO convertMessageToMessageDO(MessageModel messageModel, String identifier) {
        if(messageModel == null) {
            return null;
        }
        MessageDO messageDo = new MessageDO();
        messageDo.messageType = messageModel.getType();
        messageDo.messageCode = messageModel.getMessageCode();
        messageDo.conversationCode = messageModel.getSessionCode();
        messageDo.senderAccountType = messageModel.getSenderAccountType();
        messageDo.senderId = messageModel.getSenderId();
        messageDo.receiverAccountType = messageModel.getReceiverAccountType();
        messageDo.receiverId = messageModel.getReceiverId();
        messageDo.sendTime = messageModel.getSendTime();
        messageDo.messageStatus = messageModel.getStatus();
        messageDo.extendData = messageModel.getExt();
        messageDo.serverTime = messageModel.getServerTime();
        messageDo.summary = messageModel.getSummary();
        messageDo.desc = messageModel.getDesc();
        messageDo.localData = messageModel.getLocalData();
        messageDo.extraAttr = messageModel.getExtraAttr();
        messageDo.generateFromLocal = messageModel.getGenerateFromLocal();

        // Uses whichever message convertor is installed at call time; with the default convertor,
        // a sendTime of 0 gives a null formatTime.
        messageDo.formatTime = DateFormatHelper.getInstance().getConvertor().convert(messageModel.getSendTime());

        if(!TextUtils.isEmpty(identifier)) {
            int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            String loginUserId = ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
            String masterUserId = ConfigManager.getInstance().getLoginAdapter().getMasterUserId(identifier);
            // Direction becomes true only when the sender id equals the login user id or the
            // master user id and the account types also match; for example, with login user a,
            // master m, sender m and equal types, direction is true.
            if((TextUtils.equals(loginUserId, messageDo.senderId) || TextUtils.equals(masterUserId, messageDo.senderId))
                && accountType == messageDo.senderAccountType) {
                messageDo.direction = true;
            }
        } else {
            // Outside debug builds, an empty identifier is ignored and direction keeps its default
            // value.
            if(Env.isDebug()) {
                throw new IllegalArgumentException("CallContext.getIdentifier() is null");
            }
        }

        // For any other body type, the body-derived fields, messageData and chatMessageLayout all
        // stay unset.
        if(messageModel.getBody() != null && messageModel.getBody() instanceof ChatMessageBody) {
            ChatMessageBody chatMessagebody = (ChatMessageBody) messageModel.getBody();
            messageDo.readStatus = chatMessagebody.getReadStatus();
            messageDo.messageDataType = chatMessagebody.getTemplateType();
            messageDo.messageLayoutType = chatMessagebody.getLayoutType();
            messageDo.templateData = chatMessagebody.getTemplateData();
            messageDo.templateInfo = chatMessagebody.getTemplateInfo();
            messageDo.remindType = chatMessagebody.getRemindType();
            messageDo.layoutData = chatMessagebody.getLayoutData();
            messageDo.bodyExt = chatMessagebody.getExt();
            //convert messageData
            String data = TemplateConverter.evaluate(chatMessagebody.getTemplateInfo(), chatMessagebody.getTemplateData());
            if(data != null) {
                try {
                    messageDo.messageData = JSON.parseObject(data);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //convert layout: 0 = native, 1 = weex
            switch (messageDo.messageLayoutType) {
                case 0:
                    ChatMessageNativeLayout chatMessageNativeLayout = new ChatMessageNativeLayout();
                    if(chatMessagebody.getLayoutData() != null) {
                        // The downgrade object is created whenever layoutData exists, even if it
                        // holds none of the downgrade keys.
                        chatMessageNativeLayout.messageLayoutCardType = ValueUtil.getInteger(chatMessagebody.getLayoutData(), "cardType");
                        chatMessageNativeLayout.downgrade = new ChatMessageNativeLayout.ChatMessageDowngrade();
                        chatMessageNativeLayout.downgrade.chatMessageDowngradeType = ValueUtil.getInteger(chatMessagebody.getLayoutData(), "downgradeType");
                        chatMessageNativeLayout.downgrade.chatMessageLayoutCardType = ValueUtil.getInteger(chatMessagebody.getLayoutData(), "downgradeCardType");
                        // The cast requires downgradeDataMap to be a String or absent; any other
                        // value type throws ClassCastException.
                        String datas = (String) chatMessagebody.getLayoutData().get("downgradeDataMap");
                        if(!TextUtils.isEmpty(datas)) {
                            try {
                                // An unparsable downgrade string is printed and leaves datas
                                // unset, while the rest of the layout is kept.
                                chatMessageNativeLayout.downgrade.datas = JSON.parseObject(datas);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    messageDo.chatMessageLayout = chatMessageNativeLayout;
                    break;
                case 1:
                    ChatMessageWeexLayout chatMessageWeexLayout = new ChatMessageWeexLayout();
                    if(chatMessagebody.getLayoutData() != null) {
                        // A direct cast rather than ValueUtil, so cardType must be an Integer or
                        // absent here.
                        chatMessageWeexLayout.messageLayoutCardType = (Integer) chatMessagebody.getLayoutData().get("cardType");
                    }
                    messageDo.chatMessageLayout = chatMessageWeexLayout;
                    break;
            }
        }

        if(messageModel.getExt() != null) {
            // Read from the message ext map, not from the body ext.
            messageDo.toMessageReadStatus = ValueUtil.getInteger(messageModel.getExt(), "toMessageReadStatus");
        }

        return messageDo;
    }

    /**
     * A null list gives null, and null elements are dropped, so the result can be shorter than the
     * input.
     */
    public static List<MessageModel> listConvertMessageDOToMessage(List<MessageDO> MessageDOList) {
        if(MessageDOList == null) {
            return null;
        }
        List<MessageModel> messageList = new ArrayList<MessageModel>();
        for(MessageDO messageDO :MessageDOList) {
            MessageModel message = convertMessageDOToMessage(messageDO);
            if(message != null) {
                messageList.add(message);
            }
        }
        return messageList;
    }

    /**
     * The same identifier applies to every element; a null list gives null, and null elements are
     * dropped.
     */
    public static List<MessageDO> listConvertMessageToMessageDO(List<MessageModel> messageModelList, String identifier) {
        if(messageModelList == null) {
            return null;
        }
        List<MessageDO> messageDOList = new ArrayList<MessageDO>();
        for(MessageModel messageModel :messageModelList) {
            // Each element triggers its own login lookups and its own template evaluation.
            MessageDO messageDo = convertMessageToMessageDO(messageModel, identifier);
            if(messageDo != null) {
                messageDOList.add(messageDo);
            }
        }
        return messageDOList;
    }
}
