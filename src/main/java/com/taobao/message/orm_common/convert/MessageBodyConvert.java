// Stand-in for the messaging SDK (outside code that no registry serves): MessageBodyConvert, stores a chat
// message body as a JSON text column.
package com.taobao.message.orm_common.convert;

import com.alibaba.fastjson.JSON;
import com.taobao.message.orm_common.model.ChatMessageBody;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MessageBodyConvert implements PropertyConverter<ChatMessageBody, String> {
    @Override
    public ChatMessageBody convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseObject(databaseValue, ChatMessageBody.class);
    }

    @Override
    public String convertToDatabaseValue(ChatMessageBody entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
