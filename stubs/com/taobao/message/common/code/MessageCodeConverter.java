// Stand-in for the messaging SDK (outside code that no registry serves): MessageCodeConverter, with only what the app calls.
package com.taobao.message.common.code;

public class MessageCodeConverter {
    public static String getMessageId(Code p0) { return null; }
    public static String getClientId(Code p0) { return null; }
}
