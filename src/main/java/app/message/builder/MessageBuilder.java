/*
 * Base for typed message builders. Each subclass fixes a card type and a data type and adds
 * setters that write into data or localData. build serializes data to JSON as templateData and
 * writes the card type to layoutData under "card".
 */
package app.message.builder;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.sendmessage.builder.IMessageBuilder;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 消息构造器
 */

public abstract class MessageBuilder<T extends MessageBuilder> implements IMessageBuilder {

    public Map<String, Object> data = new HashMap<>();
    public Map<String, String> localData = new HashMap<>();
    public Code conversationCode;
    public Map<String, String> messageData;
    public Map<String, String> extraAttr;

    public abstract int getCardType();

    public abstract int getMessageDataType();

    public T setConversationCode(Code conversationCode) {
       this.conversationCode = conversationCode;
       // The unchecked cast holds because each subclass here passes itself as T, as in
       // VoucherBuilder extends MessageBuilder<VoucherBuilder>.
       return (T) this;
    }

    public T setMessageData(Map<String, String> messageData) {
        this.messageData = messageData;
        return (T) this;
    }

    @Override
    public MessageDO build() {
        String templateData = JSON.toJSONString(data);
        MessageDO messageDO =  new MessageDO();

        messageDO.conversationCode = conversationCode;
        messageDO.templateData = templateData;
        messageDO.messageDataType = getMessageDataType();
        // The same messageData map feeds both messageData and extendData. localData is passed by
        // reference, so later changes made through this builder show up in the built message.
        messageDO.messageData = (Map<String, Object>) (Map) messageData;
        messageDO.localData = localData;
        Map<String, String> layoutData = new HashMap<>();
        layoutData.put("card", String.valueOf(getCardType()));
        messageDO.layoutData = layoutData;
        messageDO.extendData = messageData;
        messageDO.extraAttr = extraAttr;
        return messageDO;
    }

    public T setExtraAttr(Map<String, String> extraAttr) {
        this.extraAttr = extraAttr;
        return (T) this;
    }

    /**
     * Returns the base type, so a subclass setter cannot be chained after it without a cast; a
     * null map makes putAll throw.
     */
    public MessageBuilder putData(Map<String, Object> data) {
        this.data.putAll(data);
        return this;
    }
}
