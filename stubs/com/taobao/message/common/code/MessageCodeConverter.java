// Stand-in for the messaging SDK (outside code that no registry serves): MessageCodeConverter, the parts of
// a message code (null for a null code).
package com.taobao.message.common.code;

public class MessageCodeConverter {
    public static String getMessageId(Code code) { return code == null ? null : code.getId(); }
    public static String getClientId(Code code) { return code == null ? null : code.getClientId(); }
}
