/*
 * Turns stored MessageDO records into MessageVO view objects for the message flow UI. convert
 * reads the card type and fills shared fields such as time, sender, direction, status, avatar,
 * nickname and read receipt. It then asks the content converter registered for that card type to
 * build the content. Card types with a template in the card template manager also get a card flag
 * and template data localized to the current language. Converters are kept in a map keyed by card
 * type and managed by register and unregister.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.JsonLocaleUtils;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageDescVO;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: [消息流 UI DataSource 层数据转换器]
 */

public class MessageFlowConverter {
    /**
     * Keyed by card type; a type with no entry yields a view object without content.
     */
    private Map<String, MessageContentConverter> mConverterMap = new HashMap<String, MessageContentConverter>();
    public final String DEFAULT = "default";

    public MessageFlowConverter() {
    }

    private void convertMessageVO(MessageVO messageVO, MessageDO messageDO, String cardType) {
        messageVO.time = messageDO.sendTime;
        messageVO.tag = messageDO;
        messageVO.code = messageDO.messageCode;
        messageVO.senderId = messageDO.senderId;
        // Only readStatus 1 counts as read.
        messageVO.read = messageDO.readStatus == 1;
        messageVO.onTop = false;
        // A true direction maps to 0 and false maps to 1.
        messageVO.direction = messageDO.direction == true ? 0 : 1;
        // The nickname is set only when the app enables it and direction is true; an empty value
        // becomes Unnamed.
        if (AppEnvironment.getInstance().isShowNickname() && messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAccountNickname") && messageDO.direction) {
            messageVO.name = String.valueOf(messageDO.bodyExt.get("fromAccountNickname"));
            if(TextUtils.isEmpty(messageVO.name)) messageVO.name = "Unnamed";
        }
        messageVO.templateData = messageDO.templateData;
        messageVO.templateInfo = messageDO.templateInfo;
        // Only card types with template data get the card flag and localization; if localizing
        // throws, templateData keeps the raw copy set just above.
        if (DxMsgCardTemplateManager.getInstance().getTemplateData2(cardType) != null) {
            messageVO.isDxCard = isDxCardType(cardType, messageDO);
            try {
                messageVO.templateData = JsonLocaleUtils.localizeValue(messageDO.templateData, getLanguageCode()) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A warn value of the string true forces status 2 ahead of messageStatus; otherwise 11
        // maps to 1, 0 to 0 and 13 to 2, and any other value leaves status unchanged.
        if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("warn") && "true".equals(messageDO.bodyExt.get("warn"))) {
            messageVO.status = 2;
        } else {
            if (11 == messageDO.messageStatus) {
                messageVO.status = 1;
            } else if (0 == messageDO.messageStatus) {
                messageVO.status = 0;
            } else if (13 == messageDO.messageStatus) {
                messageVO.status = 2;
            }
        }
        String avatarUrl = ValueUtil.getString(messageDO.extendData, "avatarUrl");
        // An empty avatarUrl leaves headUrl as MessageVO initialised it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            messageVO.headUrl = avatarUrl;
        }

        messageVO.type = cardType;

        //如果只给自己显示不需显示已读未读
        if (!TextUtils.isEmpty(messageDO.desc)) {
            // A stored desc wins: it is parsed as JSON and marked type 0, so no read receipt is
            // built.
            MessageDescVO messageDescVO = JSON.parseObject(messageDO.desc, MessageDescVO.class);
            messageDescVO.type = 0;
            messageVO.contentDes = messageDescVO;
        } else {
            if (!(messageDO.bodyExt != null && messageDO.bodyExt.containsKey("onlyForSelf") && "true".equals(messageDO.bodyExt.get("onlyForSelf"))) &&
                        0 != messageDO.toMessageReadStatus) {
                // A read receipt of type 1 is built only when the message is not onlyForSelf and
                // toMessageReadStatus is non-zero. A value of 2 gives the Read text, and any other
                // non-zero value, such as 1, gives Unread.
                MessageDescVO messageDescVO = new MessageDescVO();
                messageDescVO.type = 1;
                if (2 == messageDO.toMessageReadStatus) {
                    messageDescVO.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_read", "Read");
                } else {
                    messageDescVO.content = ConfigManager.getInstance().getMultiLanguageProvider().getString("message_un_read", "Unread");
                }
                messageVO.contentDes = messageDescVO;
            }
        }
        messageVO.strTime = messageDO.formatTime;

    }

    private String getLanguageCode() {
        // Falls back to en when the language provider is missing or throws.
        String languageCode = "en";
        try {
            languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        } catch (Exception e) {
            MessageLog.e("getLanguageCode", "languageCode provider is not working");
        }
        return languageCode;
    }

    private boolean isDxCardType(String cardType, MessageDO messageDO) {
        if (messageDO.isDxCard()) {
            return true;
        }
        // Parsed before the type checks; a null templateDataObj makes card type 10005 return
        // false.
        JSONObject templateDataObj = JSON.parseObject(messageDO.templateData);
        if (TextUtils.equals(cardType, String.valueOf(10005))) {
            return templateDataObj != null && templateDataObj.getBooleanValue("isNewCard");
        }
        // Card type 10004 counts as a card unless this remote switch, default false, is on. Card
        // type 10003 always counts, and other types fall through to false.
        boolean useOrderIsNewCard = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("im_dx_config", "useOrderIsNewCard", "false"));
        if (TextUtils.equals(cardType, String.valueOf(10004)) && !useOrderIsNewCard) {
            return true;
        } else if (TextUtils.equals(cardType, String.valueOf(10003))) {
            return true;
        }
        return false;

    }

    /**
     * Convert messageDO to messageVO
     */
    public MessageVO convert(MessageDO messageDO) {
        String cardType = messageDO.getCardType();
        // Debug builds throw on a missing card type; release builds return null, so callers must
        // handle a null result.
        if (TextUtils.isEmpty(cardType)) {
            if (Env.isDebug()) {
                throw new IllegalStateException(messageDO.toString() + " cardType is null");
            } else {
                return null;
            }
        }
        MessageVO messageVO = new MessageVO();
        convertMessageVO(messageVO, messageDO, cardType);
        MessageContentConverter converter = mConverterMap.get(cardType);
        if (converter != null) {
            // Content stays null when messageData is null, even if a converter is registered.
            if (messageDO.messageData != null) {
                messageVO.content = converter.convert(messageDO.messageData, messageDO.localData);
            }
        }

        return messageVO;
    }

    public void register(String cardType, MessageContentConverter converter) {
        // Registering a card type again replaces its converter.
        mConverterMap.put(cardType, converter);
    }

    public void unregister(String cardType) {
        mConverterMap.remove(cardType);
    }

    public void unregisterAll(){
        mConverterMap.clear();
    }
}
