// Stand-in for the messaging SDK (outside code that no registry serves): MessageBodyConvert, with only what the app calls.
package com.taobao.message.orm_common.convert;

public class MessageBodyConvert {
    public Object convertToEntityProperty(String p0) { return null; }
}
